/*
 * Adapts an untyped flow into a flow of complete-passes events by collecting upstream through a
 * fresh CompletePassesCollector each time it is collected.
 */
package com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.usecase

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class CompletePassesFlow(
    private val upstream: Flow<Any?>
) : Flow<EventData.CompletePasses> {
    override suspend fun collect(
        collector: FlowCollector<EventData.CompletePasses>
    ) {
        upstream.collect(CompletePassesCollector(collector))
    }
}
