/*
 * Turns the DataHub cancel-backwards event stream into a coroutine Flow, wrapping each emitted
 * Boolean as a successful Result.
 */
package com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.usecase

import com.lanvilin.domain.common.extention.success
import com.lanvilin.domain.usecase.base.FlowUseCase
import com.lanvilin.gps_guidance.data_mediators.DataHub
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.rx2.asFlow

class ObserveBackwardMovementCancelUseCase : FlowUseCase<Boolean, Unit>() {

    override fun createFlow(params: Unit): Flow<Result<Boolean>> {
        // The RxJava 2 source is adapted with asFlow, so each event passes through.
        return DataHub.observeCancelBackwardsEvent()
            .asFlow()
            .map { success(it) }
    }
}
