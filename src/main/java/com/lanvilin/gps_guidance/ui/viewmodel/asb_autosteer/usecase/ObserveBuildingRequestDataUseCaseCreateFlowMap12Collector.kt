/*
 * Forwards each PassShiftEvent to the wrapped collector inside an EventData.PassShiftData event.
 */
package com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.usecase

import com.lanvilin.gps_guidance.data_mediators.PassShiftEvent

class ObserveBuildingRequestDataUseCaseCreateFlowMap12Collector(
    private val collector: kotlinx.coroutines.flow.FlowCollector<EventData.PassShiftData>,
) : kotlinx.coroutines.flow.FlowCollector<PassShiftEvent> {

    override suspend fun emit(value: PassShiftEvent) {
        // The event goes straight to the constructor, with no cast or null check.
        collector.emit(EventData.PassShiftData(value))
    }
}
