/*
 * Decides whether roof installation is allowed for the receiver picked for firmware checks,
 * returning a Boolean result. A DualKitReceiver gets true at once. Any other device has its ESP
 * and IMU firmware versions read from the firmware repository, and then the tilt repository is
 * asked for the IMU module type. A missing tilt repository or an unreadable IMU type gives a
 * failure rather than false. A true answer needs an ESP version that passes its validity and roof
 * checks and, for ImuType.FB only, both versions passing their IMU type A checks.
 */
package com.lanvilin.domain.usecase.vehicle

import com.lanvilin.domain.common.extention.failure
import com.lanvilin.domain.common.extention.success
import com.lanvilin.domain.entity.device.DeviceEntity
import com.lanvilin.domain.entity.firmware.isImuTypeAEspValidForRoofInstallation
import com.lanvilin.domain.entity.firmware.isImuTypeAImuValidForRoofInstallation
import com.lanvilin.domain.entity.firmware.isValid
import com.lanvilin.domain.entity.firmware.isValidRoofInstallation
import com.lanvilin.domain.repository.SelrivelDevicesRepository
import com.lanvilin.domain.repository.firmware.FirmwareUpdateRepository
import com.lanvilin.domain.repository.tilt.TiltRepositoryProvider
import com.lanvilin.domain.usecase.base.UseCase
import com.lanvilin.domain.usecase.firmware.provideDeviceEntityReceiverToCheckFirmwareUpdate
import com.selrivel.selrivel_sdk.model.ImuType

class CheckRoofInstallationAvailabilityUseCase(
    private val selrivelDevicesRepository: SelrivelDevicesRepository,
    private val firmwareUpdateRepository: FirmwareUpdateRepository,
    private val tiltRepositoryProvider: TiltRepositoryProvider,
) : UseCase<Boolean, Unit>() {

    override suspend fun run(params: Unit): Result<Boolean> {
        return when (val deviceToCheck = selrivelDevicesRepository.provideDeviceEntityReceiverToCheckFirmwareUpdate()) {
            is DeviceEntity.Receiver.DualKitReceiver -> success(true)
            else -> {
                val fmEspVersion =
                    firmwareUpdateRepository.getFmEspVersion(deviceToCheck, false)

                val fmImuVersion =
                    firmwareUpdateRepository.getFmImuVersion(deviceToCheck, false)

                // Both version lookups run before this check, so they are still made when there is
                // no tilt repository and the call then fails.
                val asbRepository = tiltRepositoryProvider.getTiltRepository()
                    ?: return failure(IllegalStateException("There is no connection to ASB"))


                // getOrNull turns a failed IMU type read into null, so that case reports the same
                // failure message as a missing repository.
                val imuType = asbRepository.getImuModuleType().getOrNull()
                    ?: return failure(IllegalStateException("There is no connection to ASB"))


                val tiltValid = when (imuType) {
                    // For example, with ImuType.FB and an IMU version that fails its type A check,
                    // tiltValid is false and the result is success(false); any other IMU type
                    // leaves tiltValid true.
                    ImuType.FB -> fmEspVersion.isValid()
                            && fmEspVersion.isImuTypeAEspValidForRoofInstallation()
                            && fmImuVersion.isValid()
                            && fmImuVersion.isImuTypeAImuValidForRoofInstallation()

                    else -> true
                }


                success(
                    fmEspVersion.isValid()
                        && fmEspVersion.isValidRoofInstallation()
                        && tiltValid
                )
            }
        }
    }

}
