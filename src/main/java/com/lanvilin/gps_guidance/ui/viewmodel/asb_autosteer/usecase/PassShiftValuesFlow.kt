/*
 * Adapts an untyped flow into pass-shift events by collecting upstream through a new
 * PassShiftValuesCollector on every collection.
 */
package com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.usecase

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class PassShiftValuesFlow(
    private val upstream: Flow<Any?>
) : Flow<EventData.PassShiftValues> {
    override suspend fun collect(
        collector: FlowCollector<EventData.PassShiftValues>
    ) {
        upstream.collect(PassShiftValuesCollector(collector))
    }
}
