/*
 * Connects to the given receiver and waits for the first Connected or Disconnected controller
 * state. It then pauses for CONNECTION_DELAY and saves the receiver to the devices repository only
 * if it connected. The state is returned as a success in both cases.
 */
package com.lanvilin.domain.usecase.controller

import com.lanvilin.domain.common.extention.success
import com.lanvilin.domain.entity.connection.SteeringControllerState
import com.lanvilin.domain.entity.device.DeviceEntity
import com.lanvilin.domain.repository.SelrivelDevicesRepository
import com.lanvilin.domain.repository.connect.AsbReceiverConnector
import com.lanvilin.domain.usecase.base.UseCase
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first

class ConnectSelriVelReceiverUseCase(
    private val asbDevicesRepository: SelrivelDevicesRepository,
    private val asbHealthRepository: AsbReceiverConnector
) : UseCase<SteeringControllerState, DeviceEntity.Receiver>() {

    companion object {
        /**
         * Pause in milliseconds for delay, so 2000 is two seconds.
         */
        const val CONNECTION_DELAY = 2000L
    }

    override suspend fun run(receiver: DeviceEntity.Receiver): Result<SteeringControllerState> {
        asbHealthRepository.connect(receiver, true)

        val connectionState = asbHealthRepository.observeSteeringControllerState().first {
            it is SteeringControllerState.Connected || it is SteeringControllerState.Disconnected
        }
        // The pause runs on both outcomes, so each call lasts at least two seconds after the state
        // arrives.
        delay(CONNECTION_DELAY)

        if (connectionState is SteeringControllerState.Connected) {
            asbDevicesRepository.upsert(receiver)
        }
        return success(connectionState)
    }
}
