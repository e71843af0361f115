/*
 * Defines a pass builder's lifecycle: init it with parameters and a callback, build passes, pass
 * in action-request results and updated passes keyed by pass type and index, then reset to discard
 * it.
 */
package com.lanvilin.passbuilder

import com.lanvilin.passbuilder.pass_builder.ActionRequest
import com.lanvilin.passbuilder.pass_builder.PassBuilderCallback
import com.lanvilin.passbuilder.pass_builder.PassParameters
import com.lanvilin.passbuilder.pass_builder.PassType
import com.vividsolutions.jts.geom.LineString
import java.util.HashMap
import java.util.TreeMap

/**
 * Handles creation and initialization of passbuilder
 */
interface PassBuilderManager {
	
	fun init(passParameters: PassParameters, callback: PassBuilderCallback)
	
	fun buildPasses()
	
	fun reset()
	
	fun handleActionRequestResult(actionRequest: ActionRequest)

	fun updatePasses(passes: HashMap<PassType, TreeMap<Int, LineString>>)
}
