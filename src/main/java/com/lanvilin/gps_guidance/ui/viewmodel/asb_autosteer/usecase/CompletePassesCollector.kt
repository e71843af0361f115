package com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.usecase

import kotlinx.coroutines.flow.FlowCollector

class CompletePassesCollector(
    private val downstream: FlowCollector<EventData.CompletePasses>
) : FlowCollector<Any?> {
    /**
     * Every upstream value must be a HashMap; anything else, null included, throws and ends
     * collection.
     */
    override suspend fun emit(value: Any?) {
        (value as HashMap<*, *>).let { completePasses ->
            downstream.emit(EventData.CompletePasses(completePasses))
        }
    }
}
