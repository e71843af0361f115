/*
 * Wraps every EventData, whatever its subtype, in a CurrentBuildingData and emits it.
 */
package com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.usecase

class ObserveBuildingRequestDataUseCaseCreateFlowMap13Collector(
    private val collector: kotlinx.coroutines.flow.FlowCollector<CurrentBuildingData>,
) : kotlinx.coroutines.flow.FlowCollector<EventData> {

    override suspend fun emit(value: EventData) {
        // Each input produces exactly one output, and none is dropped.
        collector.emit(CurrentBuildingData(value))
    }
}
