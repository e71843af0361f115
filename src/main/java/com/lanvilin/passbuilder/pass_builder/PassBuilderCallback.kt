package com.lanvilin.passbuilder.pass_builder

import com.vividsolutions.jts.geom.LineString
import java.util.HashMap
import java.util.TreeMap

/**
 * Pass builder callback.
 *
 * <p>Description. Callback methods reporting the progress and results of building passes.</p>
 */
interface PassBuilderCallback {
    fun onPassCreated(passType: PassType, index: Int, pass: LineString)
    fun onStepChanged(step: Step)
    /**
     * Each pass type maps to its passes keyed by index; TreeMap keeps them in ascending index
     * order.
     */
    fun onAllPassesCreated(passes: HashMap<PassType, TreeMap<Int, LineString>>)
    fun onExceptionEvent(exceptionEvent: ExceptionEvent)
    fun onFinalPassParameters(passParameters: PassParameters)
}
