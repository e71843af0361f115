/*
 * Gates precise turn angle calibration on the receiver's ESP firmware. The receiver entity from
 * the devices repository goes to the firmware repository to read its ESP version, and that version
 * must pass both checks.
 */
package com.lanvilin.domain.usecase.firmware

import com.lanvilin.domain.common.exceptions.FirmwareException
import com.lanvilin.domain.common.extention.failure
import com.lanvilin.domain.common.extention.success
import com.lanvilin.domain.entity.firmware.isEspValidForPreciseCalibration
import com.lanvilin.domain.entity.firmware.isValid
import com.lanvilin.domain.repository.SelrivelDevicesRepository
import com.lanvilin.domain.repository.firmware.FirmwareUpdateRepository
import com.lanvilin.domain.usecase.base.UseCase

class CheckEspFirmwareForPreciseCalibrationUseCase(
    private val selrivelDevicesRepository: SelrivelDevicesRepository,
    private val firmwareUpdateRepository: FirmwareUpdateRepository
) : UseCase<Unit, Unit>() {

    /**
     * takeIf yields null when either check fails, which sends the chain to the FirmwareException
     * failure; success carries only Unit.
     */
    override suspend fun run(params:  Unit): Result<Unit> =
        selrivelDevicesRepository.provideDeviceEntityReceiverToCheckFirmwareUpdate()
            .let { receiver -> firmwareUpdateRepository.getFmEspVersion(receiver) }
            .takeIf { it.isValid() && it.isEspValidForPreciseCalibration() }
            ?.let { success(Unit) }
            ?: failure(FirmwareException("Version is not valid for Precise Turn Angle Calibration"))
}
