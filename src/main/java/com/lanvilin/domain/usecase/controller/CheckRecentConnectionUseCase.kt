/*
 * Reads the active device from the devices repository and, if it is a receiver, starts a
 * connection to it. It then waits on the connector's steering controller state flow for the first
 * Connected or Disconnected value and returns that as a success. A failed read, or an active
 * device that is not a receiver, gives a failure wrapping a NullPointerException.
 */
package com.lanvilin.domain.usecase.controller

import com.lanvilin.domain.common.extention.failure
import com.lanvilin.domain.common.extention.success
import com.lanvilin.domain.entity.connection.SteeringControllerState
import com.lanvilin.domain.entity.device.DeviceEntity
import com.lanvilin.domain.repository.SelrivelDevicesRepository
import com.lanvilin.domain.repository.ReadSpecification
import com.lanvilin.domain.repository.connect.AsbReceiverConnector
import com.lanvilin.domain.usecase.base.UseCase
import kotlinx.coroutines.flow.first

class CheckRecentConnectionUseCase(
    private val asbDevicesRepository: SelrivelDevicesRepository,
    private val asbHealthRepository: AsbReceiverConnector
) : UseCase<SteeringControllerState, Unit>() {

    override suspend fun run(params: Unit): Result<SteeringControllerState> {
        val activeDeviceResult = asbDevicesRepository.read(ReadSpecification.ActiveDevice)
        if (activeDeviceResult.isFailure) {
            return failure(NullPointerException())
        } else {
            // Takes the first non-null entry of the read result; an empty or all-null list throws
            // NoSuchElementException here.
            val activeDevice = activeDeviceResult.getOrThrow().firstNotNullOf { it }
            if (activeDevice is DeviceEntity.Receiver) {
                // Passes false as the second argument, where the receiver connect use case passes
                // true.
                asbHealthRepository.connect(activeDevice, false)
                val connectionStateObservable = asbHealthRepository.observeSteeringControllerState()

                // first suspends until a matching state arrives and skips all other states; if the
                // flow ends first, it throws.
                return success(connectionStateObservable.first {
                    it is SteeringControllerState.Connected || it is SteeringControllerState.Disconnected
                })
            } else {
                return failure(NullPointerException())
            }
        }
    }
}
