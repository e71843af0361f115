/*
 * Keeps at most one PassBuilder, created by PassBuilderFactory in init and dropped in reset.
 * Building, action results and pass updates are forwarded to it, so every call before init or
 * after reset does nothing.
 */
package com.lanvilin.passbuilder

import com.lanvilin.passbuilder.pass_builder.ActionRequest
import com.lanvilin.passbuilder.pass_builder.PassBuilderCallback
import com.lanvilin.passbuilder.pass_builder.PassParameters
import com.lanvilin.passbuilder.pass_builder.PassType
import com.lanvilin.passbuilder.pass_builder.builder.PassBuilder
import com.lanvilin.passbuilder.pass_builder.builder.Updatable
import com.lanvilin.passbuilder.pass_builder.factory.PassBuilderFactory
import com.vividsolutions.jts.geom.LineString
import java.util.HashMap
import java.util.TreeMap

/**
 * Handles creation and initialization of passbuilder
 */
class DefaultPassBuilderManager : PassBuilderManager {
	
	private var passBuilder: PassBuilder? = null
	
	override fun init(passParameters: PassParameters, callback: PassBuilderCallback) {
		// Calls clean on any previous builder before it is replaced.
		passBuilder?.clean()
		passBuilder = PassBuilderFactory.getPassBuilder(passParameters, callback)
	}
	
	override fun buildPasses() {
		passBuilder?.buildPasses()
	}
	
	override fun reset() {
		passBuilder?.clean()
		passBuilder = null
	}
	
	override fun handleActionRequestResult(actionRequest: ActionRequest) {
		passBuilder?.handleActionRequestResult(actionRequest)
	}
	
	override fun updatePasses(passes: HashMap<PassType, TreeMap<Int, LineString>>) {
		// Copying the property to a local lets the is-check smart cast it, which a mutable
		// property does not allow.
		val builder = passBuilder
		// Updates reach only builders that implement Updatable; for any other builder they are
		// dropped silently.
		if (builder !is Updatable) return
		builder.updateCurrentPasses(passes)
	}
}
