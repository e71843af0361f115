/*
 * Decides whether the PowerSteer controller has firmware newer than the receiver reports and, if
 * so, builds the version entity that drives an update. Both devices are fetched from the devices
 * repository first. The flow then passes through up to three gates, each returning a
 * FirmwareException failure: the reminder setting, the version comparison and the calibration
 * check. Only when all three pass is a success returned, carrying current receiver versions,
 * optional target versions and the controller's address, serial number and device type.
 */
package com.lanvilin.domain.usecase.firmware

import com.lanvilin.domain.common.exceptions.FirmwareException
import com.lanvilin.domain.common.extention.failure
import com.lanvilin.domain.entity.firmware.CheckFirmwareFlow
import com.lanvilin.domain.entity.firmware.PowerSteerVersionEntity
import com.lanvilin.domain.entity.firmware.isImuValidForCalibration
import com.lanvilin.domain.entity.firmware.isValid
import com.lanvilin.domain.repository.SelrivelDevicesRepository
import com.lanvilin.domain.repository.firmware.FirmwareUpdateRepository
import com.lanvilin.domain.usecase.base.UseCase
import com.selrivel.model.DeviceType

class UpdateFirmwareVersionUseCase(
    private val selrivelDevicesRepository: SelrivelDevicesRepository,
    private val firmwareUpdateRepository: FirmwareUpdateRepository,
) : UseCase<PowerSteerVersionEntity, CheckFirmwareFlow>() {
    override suspend fun run(params: CheckFirmwareFlow): Result<PowerSteerVersionEntity> {
        // Both devices are fetched before the reminder gate, so these calls run even when the
        // navigation flow is stopped by the reminder.
        val deviceEntityController = selrivelDevicesRepository.provideControllerEntityToCheckFirmwareUpdate()
        val receiver = selrivelDevicesRepository.provideDeviceEntityReceiverToCheckFirmwareUpdate()

        // Only the navigation flow honours the remind-me-later setting; calibration and other
        // flows skip this gate and always go on to compare versions.
        if (params == CheckFirmwareFlow.NAVIGATION_CHECK && !firmwareUpdateRepository.shouldCheckInPrefsRemindMeLaterUpdateFirmware()) {
            return failure(FirmwareException("Returned by reminder"))
        }
        val versionControllerImuHardware = firmwareUpdateRepository.getLastImuVersion(deviceEntityController)
        val versionControllerEspHardware = firmwareUpdateRepository.getLastEspVersion(deviceEntityController)
        val versionReceiverImuHardware = firmwareUpdateRepository.getFmImuVersion(receiver)
        val versionReceiverEspHardware = firmwareUpdateRepository.getFmEspVersion(receiver)
        // No update when neither controller version is newer than the receiver's, or when the ESP
        // is not newer and the receiver IMU version fails isValid, so a newer IMU alone cannot
        // trigger an update while the receiver IMU is invalid.
        if (
            (versionControllerImuHardware <= versionReceiverImuHardware && versionControllerEspHardware <= versionReceiverEspHardware) ||
            (versionControllerEspHardware <= versionReceiverEspHardware && !versionReceiverImuHardware.isValid())
        ) {
            return failure(FirmwareException("No updates found"))
        }
        // In the calibration flow, a receiver IMU version for which isImuValidForCalibration
        // returns true ends with a failure even though an update exists.
        return if (params == CheckFirmwareFlow.CALIBRATION_CHECK && versionReceiverImuHardware.isImuValidForCalibration()) {
            failure(FirmwareException("IMU is not valid for Tilt Calibration"))
        } else {
            // Each target version is set only when the controller's is newer and the receiver's
            // current one passes isValid, otherwise null. For example, with a newer controller
            // ESP, a valid receiver ESP and equal IMU versions, the ESP target is the controller
            // ESP string and the IMU target is null.
            Result.success(
                PowerSteerVersionEntity(
                    versionReceiverEspHardware.toString(),
                    versionReceiverImuHardware.toString(),
                    versionControllerEspHardware
                        .takeIf { versionControllerEspHardware > versionReceiverEspHardware && versionReceiverEspHardware.isValid() }
                        ?.toString(),
                    versionControllerImuHardware
                        .takeIf { versionControllerImuHardware > versionReceiverImuHardware && versionReceiverImuHardware.isValid() }
                        ?.toString(),
                    deviceEntityController.ipAddress,
                    deviceEntityController.serialNumber,
                    DeviceType.POWERSTEER.typeName
                )
            )
        }
    }
}
