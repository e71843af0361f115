/*
 * Exposes the connector's IMU status as a parameterless flow of Result values for FlowUseCase.
 */
package com.lanvilin.domain.usecase.asb

import com.lanvilin.domain.common.extention.success
import com.lanvilin.domain.repository.connect.AsbReceiverConnector
import com.lanvilin.domain.usecase.base.FlowUseCase
import kotlin.Result
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class ObserveImuUseCase(
    private val healthRepository: AsbReceiverConnector
) : FlowUseCase<Boolean, Unit>() {

    /**
     * Each emitted Boolean is wrapped with success; exceptions from the connector's flow are not
     * caught here.
     */
    override fun createFlow(params: Unit): Flow<Result<Boolean>> =
        healthRepository.observeImuStatus().map { success(it) }
}
