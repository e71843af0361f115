/*
 * Builds the vehicle details and ASB installation pair from the antenna's config. The receiver
 * device is resolved first and its ESP firmware version is read. That version decides whether a
 * stored maximum steering angle from the wheel calibration repository is passed along with the
 * device to the antenna config request.
 */
package com.lanvilin.domain.usecase.asb.connection

import com.lanvilin.domain.entity.firmware.isEspValidForWheelAngleCalibration
import com.lanvilin.domain.entity.firmware.isValid
import com.lanvilin.domain.entity.vehicle.ASBInstallationEntity
import com.lanvilin.domain.entity.vehicle.VehicleDetailsEntity
import com.lanvilin.domain.repository.AsbConfigRepository
import com.lanvilin.domain.repository.SelrivelDevicesRepository
import com.lanvilin.domain.repository.firmware.FirmwareUpdateRepository
import com.lanvilin.domain.repository.wheel_angle.WheelCalibrationRepositoryProvider
import com.lanvilin.domain.usecase.base.UseCase
import com.lanvilin.domain.usecase.firmware.provideDeviceEntityReceiverToCheckFirmwareUpdate

class GetDeviceVehicleProfileElementsUseCase(
    private val selrivelDevicesRepository: SelrivelDevicesRepository,
    private val asbConfigRepository: AsbConfigRepository,
    private val firmwareUpdateRepository: FirmwareUpdateRepository,
    private val wheelCalibrationRepositoryProvider: WheelCalibrationRepositoryProvider,
) : UseCase<Pair<VehicleDetailsEntity, ASBInstallationEntity>, Unit>() {
    override suspend fun run(params: Unit): Result<Pair<VehicleDetailsEntity, ASBInstallationEntity>> {
        val device = selrivelDevicesRepository.provideDeviceEntityReceiverToCheckFirmwareUpdate()
        val firmwareVersion = firmwareUpdateRepository.getFmEspVersion(device)
        // Both checks must hold. Because of && short-circuiting, an invalid version never reaches
        // the calibration check.
        val isWheelCalibrationSupported =
            firmwareVersion.isValid() && firmwareVersion.isEspValidForWheelAngleCalibration()
        // The calibration repository is fetched even when calibration is unsupported. The provider
        // may return null, which the safe calls below handle.
        val wheelCalibrationRepository = wheelCalibrationRepositoryProvider.getWheelCalibrationRepository()
        // The angle stays null when calibration is unsupported, there is no repository, the read
        // fails, or the stored angle is exactly 0.0. For example, a stored 0.0 is sent as null,
        // while 32.5 is sent as 32.5.
        val maxSteerAngle = if (isWheelCalibrationSupported) {
            wheelCalibrationRepository
                ?.getCalibration()
                ?.getOrNull()
                ?.maxSteerAngle
                ?.takeIf { it != 0.0 }
        } else null
        // The nullable angle goes straight to getConfigFromAntenna, and its Result is returned
        // unchanged.
        return asbConfigRepository.getConfigFromAntenna(device, maxSteerAngle)
    }
}
