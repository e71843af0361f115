/*
 * Reports as a Boolean whether the receiver's ESP firmware version, read through the firmware
 * repository, is valid and supports the implement coefficient.
 */
package com.lanvilin.domain.usecase.firmware

import com.lanvilin.domain.entity.firmware.isValid
import com.lanvilin.domain.entity.firmware.isValidImplementCoefficient
import com.lanvilin.domain.repository.SelrivelDevicesRepository
import com.lanvilin.domain.repository.firmware.FirmwareUpdateRepository
import com.lanvilin.domain.usecase.base.UseCase

class CheckImplementCoefficientUseCase(
    private val firmwareUpdateRepository: FirmwareUpdateRepository,
    private val selrivelDevicesRepository: SelrivelDevicesRepository
) : UseCase<Boolean, Unit?>() {

    /**
     * params is never read, so callers may pass null.
     */
    override suspend fun run(params: Unit?): Result<Boolean> {
        return selrivelDevicesRepository.provideDeviceEntityReceiverToCheckFirmwareUpdate().run {
            firmwareUpdateRepository.getFmEspVersion(this)
        }.let {
            // Failed checks yield success(false) rather than a failure, so callers must read the
            // value.
            Result.success(it.isValid() && it.isValidImplementCoefficient())
        }
    }
}
