/*
 * Decides whether motor aggressiveness may be used, returning a failure only when the ESP firmware
 * version is valid, supports aggressiveness in position mode, and the motor currently reports
 * position mode. The motor mode is read first; then a device receiver is obtained and passed to
 * the firmware repository to fetch the version that the checks run against.
 */
package com.lanvilin.domain.usecase.steer_motor

import com.lanvilin.domain.common.extention.failure
import com.lanvilin.domain.common.extention.success
import com.lanvilin.domain.entity.firmware.isValid
import com.lanvilin.domain.entity.firmware.isValidMotorAggressivnessInPositionMode
import com.lanvilin.domain.repository.SelrivelDevicesRepository
import com.lanvilin.domain.repository.SteeringMotorRepository
import com.lanvilin.domain.repository.firmware.FirmwareUpdateRepository
import com.lanvilin.domain.usecase.base.UseCase
import com.lanvilin.domain.usecase.firmware.provideDeviceEntityReceiverToCheckFirmwareUpdate
import com.selrivel.selrivel_sdk.model.MotorMode

class CheckAvailabilityOfMotorAggressivenessUseCase(
    private val selrivelDevicesRepository: SelrivelDevicesRepository,
    private val firmwareUpdateRepository: FirmwareUpdateRepository,
    private val steeringMotorRepository: SteeringMotorRepository
): UseCase<Unit, Unit>() {

    override suspend fun run(params: Unit): Result<Unit> {
        val modeResult = steeringMotorRepository.getMotorMode()
        // A failed mode read gives null here, so isPositionMode is false and the use case succeeds
        // instead of passing the error on.
        val isPositionMode = modeResult.getOrNull() == MotorMode.POSITION_MODE
        val deviceReceiver = selrivelDevicesRepository.provideDeviceEntityReceiverToCheckFirmwareUpdate()
        // The version is checked with isValid before the position-mode support check in the
        // condition below.
        val fmEspVersion = firmwareUpdateRepository.getFmEspVersion(deviceReceiver)
        // Aggressiveness is unavailable while the motor is in position mode on firmware that supports it
        return if(
            fmEspVersion.isValid() && fmEspVersion.isValidMotorAggressivnessInPositionMode() && isPositionMode
        ) failure(IllegalArgumentException("Need to disable motor agressivness"))
        else success(Unit)
    }
}
