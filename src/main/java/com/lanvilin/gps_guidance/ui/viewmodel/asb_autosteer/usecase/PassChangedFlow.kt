/*
 * Adapts an untyped flow into pass-changed events by collecting upstream through a new
 * PassChangedCollector on every collection.
 */
package com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.usecase

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class PassChangedFlow(
    private val upstream: Flow<Any?>
) : Flow<EventData.PassChanged> {
    override suspend fun collect(
        collector: FlowCollector<EventData.PassChanged>
    ) {
        upstream.collect(PassChangedCollector(collector))
    }
}
