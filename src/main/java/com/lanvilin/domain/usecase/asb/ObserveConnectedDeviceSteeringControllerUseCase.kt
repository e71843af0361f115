/*
 * Exposes the connector's steering controller state stream as a flow use case, wrapping each
 * emitted state in a successful Result.
 */
package com.lanvilin.domain.usecase.asb

import com.lanvilin.domain.common.extention.success
import com.lanvilin.domain.entity.connection.SteeringControllerState
import com.lanvilin.domain.repository.connect.AsbReceiverConnector
import com.lanvilin.domain.usecase.base.FlowUseCase

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class ObserveConnectedDeviceSteeringControllerUseCase(
    private val healthRepository: AsbReceiverConnector
) : FlowUseCase<SteeringControllerState, Unit>() {

    override fun createFlow(params: Unit): Flow<Result<SteeringControllerState>> =
        healthRepository.observeSteeringControllerState()
            .map { it.success() }
}
