/*
 * Checks whether the controller tied to the active receiver has an ESP firmware version allowing
 * radio mode, reporting the outcome as a payload-free success or failure.
 */
package com.lanvilin.domain.usecase.firmware

import com.lanvilin.domain.entity.device.DeviceEntity
import com.lanvilin.domain.entity.firmware.isValid
import com.lanvilin.domain.entity.firmware.isValidForRadioMode
import com.lanvilin.domain.repository.SelrivelDevicesRepository
import com.lanvilin.domain.repository.firmware.FirmwareUpdateRepository
import com.lanvilin.domain.usecase.base.UseCase

class ValidateEspVersionForRadioModeNtripUseCase(
    private val selrivelDevicesRepository: SelrivelDevicesRepository,
    private val firmwareUpdateRepository: FirmwareUpdateRepository,
) : UseCase<Unit, Unit>() {
    override suspend fun run(params: Unit): Result<Unit> {
        val currentDevice = selrivelDevicesRepository.getActiveDevice()
        // The when has no else branch, so the active device's type must be covered by these two
        // receiver kinds; a dual kit is checked through its moving-base controller, the other kind
        // through its controller entity.
        val movingBase = when (currentDevice) {
            is DeviceEntity.Receiver.DualKitReceiver -> currentDevice.movingBaseController
            is DeviceEntity.Receiver.SelriVelReceiver -> currentDevice.controllerEntity
        }

        val versionReceiverEspHardware = firmwareUpdateRepository.getFmEspVersion(movingBase)

        // Both isValid and isValidForRadioMode must hold; failing either gives the same failure,
        // so callers cannot tell which check rejected the version.
        return if (versionReceiverEspHardware.isValid() && versionReceiverEspHardware.isValidForRadioMode()) {
            Result.success(Unit)
        } else {
            Result.failure(NullPointerException("Not valid for Radio Mode"))
        }
    }
}
