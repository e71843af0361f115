/*
 * Converts each value into a PointA event that carries the value as a String.
 */
package com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.usecase

class ObserveBuildingRequestDataUseCaseCreateFlowMap1Collector(
    private val collector: kotlinx.coroutines.flow.FlowCollector<EventData.PointA>,
) : kotlinx.coroutines.flow.FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        // Null or non-String input throws instead of emitting.
        collector.emit(EventData.PointA((value as String?)!!))
    }
}
