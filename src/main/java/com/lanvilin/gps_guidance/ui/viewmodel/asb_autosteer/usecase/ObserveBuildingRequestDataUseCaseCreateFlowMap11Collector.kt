/*
 * Ignores each incoming value and emits EventData.ResetEvent, which is referenced without being
 * constructed.
 */
package com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.usecase

class ObserveBuildingRequestDataUseCaseCreateFlowMap11Collector(
    private val collector: kotlinx.coroutines.flow.FlowCollector<EventData.ResetEvent>,
) : kotlinx.coroutines.flow.FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        // Null input is accepted, since value is never read.
        collector.emit(EventData.ResetEvent)
    }
}
