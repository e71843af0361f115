/*
 * Checks the receiver's firmware ESP version against the manual-override rule and reports the
 * outcome as a payload-free success or failure result.
 */
package com.lanvilin.domain.usecase.firmware

import com.lanvilin.domain.entity.firmware.isValid
import com.lanvilin.domain.entity.firmware.isValidForManualOverride
import com.lanvilin.domain.repository.SelrivelDevicesRepository
import com.lanvilin.domain.repository.firmware.FirmwareUpdateRepository
import com.lanvilin.domain.usecase.base.UseCase

class ValidateEspVersionForManualOverrideUseCase(
    private val selrivelDevicesRepository: SelrivelDevicesRepository,
    private val firmwareUpdateRepository: FirmwareUpdateRepository,
) : UseCase<Unit, Unit>() {
    override suspend fun run(params: Unit): Result<Unit> {
        val receiver = selrivelDevicesRepository.provideDeviceEntityReceiverToCheckFirmwareUpdate()

        val versionReceiverEspHardware = firmwareUpdateRepository.getFmEspVersion(receiver)
        // Success needs a version that passes isValid and for which isValidForManualOverride
        // returns false; an invalid version and one where that check returns true both yield the
        // same failure.
        return if (versionReceiverEspHardware.isValid() && !versionReceiverEspHardware.isValidForManualOverride()) {
            Result.success(Unit)
        } else {
            Result.failure(NullPointerException("No updates found"))
        }
    }
}
