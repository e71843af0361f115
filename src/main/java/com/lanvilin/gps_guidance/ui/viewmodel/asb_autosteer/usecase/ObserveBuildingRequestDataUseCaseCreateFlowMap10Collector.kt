/*
 * Wraps each non-null Boolean in a PassesAreBuilding event and forwards it.
 */
package com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.usecase

class ObserveBuildingRequestDataUseCaseCreateFlowMap10Collector(
    private val collector: kotlinx.coroutines.flow.FlowCollector<EventData.PassesAreBuilding>,
) : kotlinx.coroutines.flow.FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        // A null value makes !! throw a NullPointerException, and a non-Boolean value makes the
        // cast throw a ClassCastException.
        collector.emit(EventData.PassesAreBuilding((value as Boolean?)!!))
    }
}
