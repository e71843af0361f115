/*
 * Presents a Result<Boolean> flow as a plain Boolean flow. Each collect subscribes to the source
 * anew and filters it through ObserveBackwardMovementCancelCollector.
 */
package com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class ObserveBackwardMovementCancelFlow(private val flow: Flow<Result<Boolean>>) :
    Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        flow.collect(ObserveBackwardMovementCancelCollector(collector))
    }
}
