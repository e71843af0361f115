/*
 * Relays the connector's radio mode status to FlowUseCase callers as a parameterless flow of
 * Result values.
 */
package com.lanvilin.domain.usecase.asb

import com.lanvilin.domain.common.extention.success
import com.lanvilin.domain.repository.connect.AsbReceiverConnector
import com.lanvilin.domain.usecase.base.FlowUseCase
import kotlin.Result
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class ObserveRadioModeStatusUseCase(
    private val healthRepository: AsbReceiverConnector
) : FlowUseCase<Boolean, Unit>() {

    /**
     * Only the success wrapping is applied; an exception from the connector's flow reaches the
     * collector.
     */
    override fun createFlow(params: Unit): Flow<Result<Boolean>> =
        healthRepository.observeRadioModeStatus()
            .map { success(it) }
}
