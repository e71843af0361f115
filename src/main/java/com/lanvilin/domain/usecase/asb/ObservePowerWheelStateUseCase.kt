/*
 * Publishes the connector's power wheel status as a parameterless FlowUseCase stream of Result
 * values.
 */
package com.lanvilin.domain.usecase.asb

import com.lanvilin.domain.common.extention.success
import com.lanvilin.domain.repository.connect.AsbReceiverConnector
import com.lanvilin.domain.usecase.base.FlowUseCase
import kotlin.Result
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class ObservePowerWheelStateUseCase(
    private val healthRepository: AsbReceiverConnector
) : FlowUseCase<Boolean, Unit>() {

    /**
     * Each Boolean passes through success unchanged; map adds no filtering, so repeated values are
     * all emitted.
     */
    override fun createFlow(params: Unit): Flow<Result<Boolean>> =
        healthRepository.observePowerWheelStatusFlow()
            .map { success(it) }
}
