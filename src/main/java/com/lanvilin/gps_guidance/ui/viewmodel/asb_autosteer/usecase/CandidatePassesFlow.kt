/*
 * Adapts an untyped flow into a flow of candidate-passes events by collecting upstream through a
 * fresh CandidatePassesCollector each time it is collected.
 */
package com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.usecase

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class CandidatePassesFlow(
    private val upstream: Flow<Any?>
) : Flow<EventData.CandidatePasses> {
    override suspend fun collect(
        collector: FlowCollector<EventData.CandidatePasses>
    ) {
        upstream.collect(CandidatePassesCollector(collector))
    }
}
