/*
 * Unwraps Result<Boolean> values for a downstream Boolean collector, forwarding each success and
 * silently skipping failures without ending collection.
 */
package com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer

import kotlinx.coroutines.flow.FlowCollector

internal class ObserveBackwardMovementCancelCollector(private val collector: FlowCollector<Boolean>) :
    FlowCollector<Result<Boolean>> {
    override suspend fun emit(value: Result<Boolean>) {
        // failed results are dropped
        val intensity = value.getOrNull() ?: return
        // Boolean is non-null, so getOrNull yields null only for a failure, and a successful false
        // still reaches here.
        collector.emit(intensity)
    }
}
