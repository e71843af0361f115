/*
 * Decides whether the AlgoV3 update may be offered. It succeeds with Unit only when the
 * remind-me-later preference allows a check and the receiver's ESP firmware version passes both
 * validity checks. Every other outcome is a failure carrying a FirmwareException, so callers can
 * tell the cases apart only by the message.
 */
package com.lanvilin.domain.usecase.firmware

import com.lanvilin.domain.common.exceptions.FirmwareException
import com.lanvilin.domain.common.extention.failure
import com.lanvilin.domain.common.extention.success
import com.lanvilin.domain.entity.firmware.isEspValidForWheelAngleCalibration
import com.lanvilin.domain.entity.firmware.isValid
import com.lanvilin.domain.repository.SelrivelDevicesRepository
import com.lanvilin.domain.repository.firmware.FirmwareUpdateRepository
import com.lanvilin.domain.usecase.base.UseCase

class CheckUpdateAbilityForAlgoV3UseCase(
    private val selrivelDevicesRepository: SelrivelDevicesRepository,
    private val firmwareUpdateRepository: FirmwareUpdateRepository
) : UseCase<Unit, Unit>() {
    override suspend fun run(params: Unit): Result<Unit> {
        // The reminder gate runs first, so while it blocks, no receiver or version lookup happens.
        val shouldCheck = firmwareUpdateRepository.shouldCheckInPrefsRemindMeLaterUpdateAlgo()
        if (!shouldCheck) {
            return failure(FirmwareException("Returned by reminder"))
        }

        val receiver = selrivelDevicesRepository.provideDeviceEntityReceiverToCheckFirmwareUpdate()
        val espVersion = firmwareUpdateRepository.getFmEspVersion(
            receiver = receiver
        )
        return if (espVersion.isValid() && espVersion.isEspValidForWheelAngleCalibration()) {
            success(Unit)
        } else {
            failure(FirmwareException("Esp Version is not valid for setting AlgoV3"))
        }
    }
}
