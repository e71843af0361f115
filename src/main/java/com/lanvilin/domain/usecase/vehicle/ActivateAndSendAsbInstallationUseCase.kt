/*
 * Marks an ASB installation active and sends its configuration to the antenna, first doing setup
 * for the vehicle that depends on the device's first controller and its ESP firmware. run reads
 * the device and its firmware version, activates the installation, and loads the vehicle. It then
 * builds the entity to send, using the vehicle's wheel base and coverage width. Steer-ready CAN
 * vehicles get a refbook handshake and max steer angle; firmware that supports wheel angle
 * calibration gets steering asymmetry and calibration; any other device only sends the config.
 * Activation is requested before any branch runs, so every failure return comes after it.
 */
package com.lanvilin.domain.usecase.vehicle

import com.lanvilin.domain.common.extention.asBoolean
import com.lanvilin.domain.common.extention.failure
import com.lanvilin.domain.entity.base.Complete
import com.lanvilin.domain.entity.device.EquipmentProviderType
import com.lanvilin.domain.entity.firmware.isEspValidForWheelAngleCalibration
import com.lanvilin.domain.entity.firmware.isValid
import com.lanvilin.domain.entity.vehicle.ASBInstallationEntity
import com.lanvilin.domain.entity.vehicle.OffsetEntity
import com.lanvilin.domain.entity.vehicle.OffsetPosition
import com.lanvilin.domain.repository.ASBInstallationRepository
import com.lanvilin.domain.repository.AsbConfigRepository
import com.lanvilin.domain.repository.SelrivelDevicesRepository
import com.lanvilin.domain.repository.PreciseSteeringRepositoryProvider
import com.lanvilin.domain.repository.RefbookRepository
import com.lanvilin.domain.repository.SteerReadyConfigRepository
import com.lanvilin.domain.repository.firmware.FirmwareUpdateRepository
import com.lanvilin.domain.repository.wheel_angle.WheelCalibrationRepositoryProvider
import com.lanvilin.domain.usecase.base.UseCase
import com.lanvilin.domain.usecase.firmware.provideDeviceEntityReceiverToCheckFirmwareUpdate
import com.selrivel.selrivel_sdk.model.WheelCalibration

class ActivateAndSendAsbInstallationUseCase(
    private val selrivelDevicesRepository: SelrivelDevicesRepository,
    private val asbConfigRepository: AsbConfigRepository,
    private val asbInstallationRepository: ASBInstallationRepository,
    private val firmwareUpdateRepository: FirmwareUpdateRepository,
    private val wheelCalibrationRepositoryProvider: WheelCalibrationRepositoryProvider,
    private val steerReadyConfigRepository: SteerReadyConfigRepository,
    private val refbookRepository: RefbookRepository,
    private val preciseSteeringRepositoryProvider: PreciseSteeringRepositoryProvider
) : UseCase<Complete, ASBInstallationEntity>() {

    /**
     * getOrThrow calls here throw the held error out of run rather than returning a failure
     * Result.
     */
    override suspend fun run(params: ASBInstallationEntity): Result<Complete> {
        val device = selrivelDevicesRepository.provideDeviceEntityReceiverToCheckFirmwareUpdate()
        val fmEspVersion = firmwareUpdateRepository.getFmEspVersion(device)
        // Both checks must pass. The when below takes the first true condition, so this flag is
        // ignored whenever the steer-ready case matches.
        val isWheelAngleCalibrationSupported = fmEspVersion.isValid() && fmEspVersion.isEspValidForWheelAngleCalibration()
        val wheelCalibrationRepo = wheelCalibrationRepositoryProvider.getWheelCalibrationRepository()
        asbInstallationRepository.setInstallationAsActive(params.id)
        val asbVehicle = asbInstallationRepository.getVehicle(params.vehicleId)
        val refBookModelId = asbVehicle.refBookModelId
        // Only the first controller is checked. With an empty controller list both flags are
        // false.
        val isSteerReadyVersions =
            device.controllers.firstOrNull()?.providerType == EquipmentProviderType.STEER_READY && asbVehicle.isCan.asBoolean()
        val isAsbL2 = device.controllers.firstOrNull()?.providerType == EquipmentProviderType.ASB_L2

        val asbInstallationEntity = params.copy(
            wheelBase = asbVehicle.wheelBase,
            backAxis = asbVehicle.coverageWidth
        ).run {
            // For ASB_L2 the left offset becomes a centered zero offset, while the other copied
            // fields are kept.
            if (isAsbL2)
                copy(leftOffset = OffsetEntity(OffsetPosition.CENTER, 0.0))
            else this
        }
        return when {
            isSteerReadyVersions -> {
                // A missing model id and a refbook entry without a handshake return the same
                // failure, before anything is sent.
                val handshake =
                    if (refBookModelId != null) {
                        refbookRepository.getRefbookVehicleById(refBookModelId).handshake
                        ?: kotlin.run {
                            return failure(NullPointerException("Handshake couldn't be null"))
                        }
                    }else{
                        return failure(NullPointerException("Handshake couldn't be null"))
                    }
                // A missing repository returns a failure, but a failed setSteerMaxAngle result
                // throws.
                wheelCalibrationRepo?.setSteerMaxAngle(asbVehicle.maxSteerAngle)?.getOrThrow()
                    ?: return failure(NullPointerException("Couldn't create wheelAngle Repo"))

                // If the handshake fails, getOrThrow throws, so the config is never sent to the
                // antenna.
                steerReadyConfigRepository.sendHandshake(handshake).getOrThrow()
                asbConfigRepository.sendConfigToAntenna(asbInstallationEntity)
            }
            isWheelAngleCalibrationSupported -> {
                preciseSteeringRepositoryProvider.getPreciseSteeringRepositoryForActiveDevice()
                    .setSteeringAsymmetry(asbVehicle.assymetricCoef)

                // A zero angleCoefficient means no value was provided, so the default one is used
                val angleCoef = asbVehicle.angleCoefficient.run {
                    // For example, a coefficient of 0.0 becomes -0.08765, while 0.12 stays 0.12.
                    if (this == 0.0) -0.08765
                    else this
                }
                if (wheelCalibrationRepo == null) {
                    return failure(NullPointerException("Couldn't create WheelAngle Repo"))
                }
                // The calibration result is kept rather than thrown, so the config is sent
                // whatever the calibration outcome.
                val calibrationResult = wheelCalibrationRepo
                    .setCalibration(
                        WheelCalibration(
                            maxSteerAngle = asbVehicle.maxSteerAngle,
                            steerScale = angleCoef
                        )
                    )
                // An antenna failure is returned first. If the antenna succeeds, a calibration
                // failure is returned in its place, otherwise Complete.
                asbConfigRepository.sendConfigToAntenna(asbInstallationEntity).fold(
                    onSuccess = { complete -> calibrationResult.map { complete } },
                    onFailure = { failure(it) }
                )
            }
            else -> asbConfigRepository.sendConfigToAntenna(asbInstallationEntity)
        }
    }
}
