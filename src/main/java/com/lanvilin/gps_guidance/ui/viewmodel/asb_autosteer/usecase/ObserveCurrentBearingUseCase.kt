/*
 * Streams DataHub's current bearing as Result values via BearingFlowMapper.
 */
package com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.usecase

import com.lanvilin.domain.usecase.base.FlowUseCase
import com.lanvilin.gps_guidance.data_mediators.DataHub

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.buffer
import kotlinx.coroutines.rx2.asFlow

class ObserveCurrentBearingUseCase : FlowUseCase<Float, Unit>() {
    /**
     * The one-slot buffer drops the oldest value, so a slow collector sees only the newest bearing
     * and the source never suspends.
     */
    override fun createFlow(params: Unit): Flow<Result<Float>> = DataHub.observeCurrentBearing().asFlow()
        .let(::BearingFlowMapper)
        .buffer(capacity = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)
}
