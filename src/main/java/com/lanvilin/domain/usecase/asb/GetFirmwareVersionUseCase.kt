/*
 * Picks the receiver whose firmware should be checked, then asks the firmware repository for its
 * version through getFmEspVersion. The version is returned only when it passes isValid.
 */
package com.lanvilin.domain.usecase.asb

import com.lanvilin.domain.common.extention.success
import com.lanvilin.domain.entity.firmware.isValid
import com.lanvilin.domain.repository.SelrivelDevicesRepository
import com.lanvilin.domain.repository.firmware.FirmwareUpdateRepository
import com.lanvilin.domain.usecase.base.UseCase
import com.lanvilin.domain.usecase.firmware.provideDeviceEntityReceiverToCheckFirmwareUpdate
import com.selrivel.model.FirmwareVersion

class GetFirmwareVersionUseCase(
    private val selrivelDevicesRepository: SelrivelDevicesRepository,
    private val firmwareUpdateRepository: FirmwareUpdateRepository
) : UseCase<FirmwareVersion, Unit>() {
    override suspend fun run(params: Unit): Result<FirmwareVersion> {
        // The receiver comes from an extension on the devices repository, and it must be chosen
        // before the version lookup because that lookup takes it as input.
        val deviceEntity =
            selrivelDevicesRepository.provideDeviceEntityReceiverToCheckFirmwareUpdate()
        val fmEspVersion = firmwareUpdateRepository.getFmEspVersion(deviceEntity)
        return if (fmEspVersion.isValid()) {
            fmEspVersion.success()
        } else {
            // An invalid version is turned into a failure with a plain Exception, so the version
            // itself never reaches the caller.
            Result.failure(Exception("Version not valid!"))
        }
    }
}
