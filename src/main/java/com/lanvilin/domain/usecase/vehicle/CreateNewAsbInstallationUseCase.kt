/*
 * Builds a new installation entity for whichever device is marked active, in one of two ways
 * chosen by the request variant. The active device is read first, and its link serial number and
 * kit type feed both variants. The Another variant then adjusts the offset positions by controller
 * placement. Nothing is persisted here; the entity is only returned.
 */
package com.lanvilin.domain.usecase.vehicle

import com.lanvilin.domain.converter.LengthConverter
import com.lanvilin.domain.entity.device.DeviceEntity
import com.lanvilin.domain.entity.vehicle.ASBInstallationEntity
import com.lanvilin.domain.entity.vehicle.ControllerPlacement
import com.lanvilin.domain.entity.vehicle.InstallationType
import com.lanvilin.domain.entity.vehicle.OffsetPosition
import com.lanvilin.domain.repository.SelrivelDevicesRepository
import com.lanvilin.domain.repository.ReadSpecification
import com.lanvilin.domain.usecase.base.UseCase

class CreateNewAsbInstallationUseCase(
    private val asbDevicesRepository: SelrivelDevicesRepository,
    private val lengthConverter: LengthConverter
) : UseCase<ASBInstallationEntity, CreateAsbInstallation>() {

    override suspend fun run(params: CreateAsbInstallation): Result<ASBInstallationEntity> {
        // A failed read and an empty list both leave device null, and creation still goes ahead
        // without a serial number.
        val device = asbDevicesRepository.read(ReadSpecification.ActiveDevice).getOrNull()?.firstOrNull()
        // Only Receiver devices supply serialNumberToLinkProfile, so any other device type leaves
        // deviceId null.
        val serialNumber = (device as? DeviceEntity.Receiver)?.serialNumberToLinkProfile
        // Only DualKitReceiver yields DUAL_KIT; a null device or any other receiver falls to
        // ONE_DEVICE.
        val installationType = if (device is DeviceEntity.Receiver.DualKitReceiver) {
            InstallationType.DUAL_KIT
        } else {
            InstallationType.ONE_DEVICE
        }

        // Active passes no vehicleId, isActive or isCalibrated, so those values come from create's
        // defaults.
        val installation = when (params) {
            is CreateAsbInstallation.Active -> ASBInstallationEntity.create(
                deviceId = serialNumber,
                controllerPlacement = params.placement,
                lengthUnits = lengthConverter.getSystemLengthUnits(),
                installationType = installationType,
                isCanInstallation = params.isSteerReadyProfile
            )
            is CreateAsbInstallation.Another -> {
                // The Another variant binds the installation to the given vehicle and starts
                // inactive and not calibrated.
                val newInstallation = ASBInstallationEntity.create(
                    deviceId = serialNumber,
                    controllerPlacement = params.placement,
                    vehicleId = params.vehicleId,
                    isActive = false,
                    isCalibrated = false,
                    lengthUnits = lengthConverter.getSystemLengthUnits(),
                    installationType = installationType,
                    isCanInstallation = params.isSteerReadyProfile
                )
                // A ROOF placement also moves the front offset to LEFT, while every placement gets
                // a CENTER left offset.
                if (newInstallation.controllerPlacement == ControllerPlacement.ROOF) {
                    newInstallation.copy(
                        frontOffset = newInstallation.frontOffset.copy(offsetPosition = OffsetPosition.LEFT),
                        leftOffset = newInstallation.leftOffset.copy(offsetPosition = OffsetPosition.CENTER)
                    )
                } else {
                    newInstallation.copy(
                        leftOffset = newInstallation.leftOffset.copy(offsetPosition = OffsetPosition.CENTER)
                    )
                }
            }
        }
        // This is always a success result, even when the device read failed.
        return Result.success(installation)
    }
}
