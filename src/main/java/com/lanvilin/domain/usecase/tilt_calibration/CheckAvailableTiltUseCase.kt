/*
 * Decides whether tilt calibration may run by checking, in order, the ESP firmware version of the
 * receiver, that a tilt repository is available, and the IMU module type it reports. Only an FB
 * IMU gets a further IMU firmware version check. Every rejection is returned as a failed Result
 * holding an exception rather than thrown. The same receiver is used for both firmware reads.
 */
package com.lanvilin.domain.usecase.tilt_calibration

import com.lanvilin.domain.common.extention.failure
import com.lanvilin.domain.common.extention.success
import com.lanvilin.domain.entity.base.Complete
import com.lanvilin.domain.entity.device.DeviceEntity
import com.lanvilin.domain.entity.firmware.isEspValidForCalibration
import com.lanvilin.domain.entity.firmware.isImuValidForCalibration
import com.lanvilin.domain.entity.firmware.isValid
import com.lanvilin.domain.repository.SelrivelDevicesRepository
import com.lanvilin.domain.repository.firmware.FirmwareUpdateRepository
import com.lanvilin.domain.repository.tilt.TiltRepositoryProvider
import com.lanvilin.domain.usecase.base.UseCase
import com.lanvilin.domain.usecase.firmware.provideDeviceEntityReceiverToCheckFirmwareUpdate
import com.selrivel.selrivel_sdk.model.ImuType

class CheckAvailableTiltUseCase(
    private val selrivelDevicesRepository: SelrivelDevicesRepository,
    private val tiltRepositoryProvider: TiltRepositoryProvider,
    private val firmwareUpdateRepository: FirmwareUpdateRepository
) : UseCase<Complete, Unit>() {
    override suspend fun run(params: Unit): Result<Complete> {

        val deviceReceiver: DeviceEntity.Receiver =
            selrivelDevicesRepository.provideDeviceEntityReceiverToCheckFirmwareUpdate()

        // Check fm_esp version
        val fmEspVersion = firmwareUpdateRepository.getFmEspVersion(deviceReceiver)
        // Both checks must pass. Failing either stops here, before the tilt repository is ever
        // requested.
        if (fmEspVersion.isValid().not() ||
            fmEspVersion.isEspValidForCalibration().not()
        ) {
            return failure(
                NullPointerException(
                    "Couldn't calibrate on this version of Tilt"
                )
            )
        }

        // Check IMU Type
        val tiltRepository = tiltRepositoryProvider.getTiltRepository()
            ?: return failure(
                IllegalStateException(
                    "There is no connection to ASB"
                )
            )

        val imuTypeResult = tiltRepository.getImuModuleType()
        // Any failure from the IMU query is replaced by a fixed message, so the caller never sees
        // the original exception.
        if (imuTypeResult.exceptionOrNull() != null) {
            return failure(
                NullPointerException(
                    "There is no connection to ASB"
                )
            )
        }

        // getOrThrow cannot throw here because a failed result already returned above.
        return when (imuTypeResult.getOrThrow()) {
            ImuType.UNKNOWN,
            ImuType.INVALID -> failure(NullPointerException("Couldn't calibrate on this version of Tilt"))
            // Only FB goes on to the IMU firmware check. Any other type besides UNKNOWN and
            // INVALID succeeds at once.
            ImuType.FB -> checkImuValidation(deviceReceiver)
            else -> success(Complete())
        }
    }

    /**
     * Succeeds only when the IMU firmware version is both valid and accepted for calibration. The
     * success value is a Complete built with a label string, unlike the plain Complete in run.
     */
    private suspend fun checkImuValidation(activeController: DeviceEntity.Receiver): Result<Complete> {
        val fmImuVersion = firmwareUpdateRepository.getFmImuVersion(activeController)
        if (fmImuVersion.isValid() && fmImuVersion.isImuValidForCalibration())
            return success(Complete("checkImuValidation"))
        return failure(
            NullPointerException(
                "Couldn't calibrate on this version of Tilt"
            )
        )
    }
}
