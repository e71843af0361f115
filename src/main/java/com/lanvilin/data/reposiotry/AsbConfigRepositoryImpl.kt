/*
 * Pushes vehicle geometry and antenna offsets to steering controllers and reads them back, and
 * reads or updates the steering-hold state and a low-speed setting. On the way out, an
 * installation entity is converted to a tilt vehicle profile in meters and sent to every
 * controller of the active receiver in parallel. On the way in, the profile read from one
 * controller is matched against stored vehicles and installations by exact comparison of converted
 * values. Steering-hold calls pick the controller type from the receiver kind, and low-speed calls
 * go straight to settings.
 */
package com.lanvilin.data.reposiotry

import com.lanvilin.data.api.ControllerType
import com.lanvilin.data.api.SelrivelApiFactory
import com.lanvilin.data.reposiotry.mapper.toData
import com.lanvilin.data.reposiotry.mapper.toDomain
import com.lanvilin.data.settings.LanvilinSettings
import com.lanvilin.domain.common.CompositeThrowable
import com.lanvilin.domain.common.extention.asBoolean
import com.lanvilin.domain.common.extention.failure
import com.lanvilin.domain.common.extention.success
import com.lanvilin.domain.converter.LengthConverter
import com.lanvilin.domain.entity.base.Complete
import com.lanvilin.domain.entity.device.AutosteeringDisengageStatus
import com.lanvilin.domain.entity.device.DeviceEntity
import com.lanvilin.domain.entity.device.EquipmentProviderType
import com.lanvilin.domain.entity.error.NoDeviceError
import com.lanvilin.domain.entity.vehicle.ASBInstallationEntity
import com.lanvilin.domain.entity.vehicle.OffsetPosition
import com.lanvilin.domain.entity.vehicle.VehicleDetailsEntity
import com.lanvilin.domain.repository.ASBInstallationRepository
import com.lanvilin.domain.repository.AsbConfigRepository
import com.lanvilin.domain.repository.SelrivelDevicesRepository
import com.lanvilin.domain.repository.ReadSpecification
import com.selrivel.selrivel_sdk.data.repository.SteeringRepository
import com.selrivel.selrivel_sdk.data.repository.TiltRepository
import com.selrivel.selrivel_sdk.data.repository.factory.RepositoryFactory
import com.selrivel.selrivel_sdk.model.TiltVehicleProfile
import com.selrivel.model.DeviceType
import com.selrivel.model.VersionRest
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext
import kotlinx.coroutines.Dispatchers

internal class AsbConfigRepositoryImpl(
    private val asbDevicesRepository: SelrivelDevicesRepository,
    private val lengthConverter: LengthConverter,
    private val selrivelApiFactory: SelrivelApiFactory,
    private val lanvilinSettings: LanvilinSettings,
    private val asbInstallationRepository: ASBInstallationRepository
) : AsbConfigRepository {
    override suspend fun sendConfigToAntenna(asbInstallationEntity: ASBInstallationEntity): Result<Complete> {
        return withContext(Dispatchers.IO) {
            // Fails with NoDeviceError when there is no active receiver; a receiver with an empty
            // controller list ends in success because no errors are collected.
            val controllers = getCurrentDevice()?.controllers
                ?: return@withContext Result.failure(NoDeviceError())
            // Each controller gets its own async call, and all results are awaited in controller
            // order before any error is checked.
            val results = controllers.map { controller ->
                async {
                    val tiltRepository = RepositoryFactory.create<TiltRepository>(
                        deviceIp = controller.endpoint.ipAddress,
                        deviceType = DeviceType.POWERSTEER,
                        versionRest = VersionRest.V1_0,
                        ioDispatcher = Dispatchers.IO
                    )
                    tiltRepository.setTiltVehicleProfile(
                        vehicleProfile = asbInstallationEntity.toVehicleLinearConfig()
                    )
                }
            }.map { it.await() }

            // With three controllers of which two fail, the composite holds those two errors and
            // the one success is discarded.
            val errors = results.mapNotNull { it.exceptionOrNull() }
            return@withContext if (errors.isNotEmpty()) {
                CompositeThrowable(errors).failure()
            } else {
                Complete().success()
            }
        }
    }

    /**
     * Yields null when the read fails, returns an empty list, or its first item is not a Receiver.
     */
    private suspend fun getCurrentDevice(): DeviceEntity.Receiver? {
        return asbDevicesRepository
            .read(ReadSpecification.ActiveDevice)
            .getOrNull()
            ?.firstOrNull() as? DeviceEntity.Receiver
    }

    /**
     * backAxis is sent as the track width. Every field passes through the same converter into
     * meters.
     */
    fun ASBInstallationEntity.toVehicleLinearConfig(): TiltVehicleProfile {
        return TiltVehicleProfile(
            wheelBase = lengthConverter.fromSystemValueToMeter(wheelBase),
            trackWidth = lengthConverter.fromSystemValueToMeter(backAxis),
            offsetLeftToRight = lengthConverter.fromSystemValueToMeter(
                when (leftOffset.offsetPosition) {
                    // A right-side offset is stored as a positive value but sent negated, so 20
                    // with RIGHT becomes -20 before conversion; any other position keeps its sign.
                    OffsetPosition.RIGHT -> leftOffset.value * -1
                    else -> leftOffset.value
                }
            ),
            offsetBackToFront = lengthConverter.fromSystemValueToMeter(frontOffset.value),
            offsetHeight = lengthConverter.fromSystemValueToMeter(positionHeight)
        )
    }

    /**
     * getOrThrow turns a failed device call into a thrown exception instead of a Result.
     */
    override suspend fun getAutosteeringDisengageStatus(deviceEntity: DeviceEntity.Receiver): AutosteeringDisengageStatus {
        return getSteeringRepository(deviceEntity)
            .getSteeringHoldState()
            .getOrThrow()
            .toDomain()
    }

    override suspend fun updateAutosteeringDisengageStatus(
        deviceEntity: DeviceEntity.Receiver,
        autosteeringDisengageStatus: AutosteeringDisengageStatus
    ): AutosteeringDisengageStatus {
        return getSteeringRepository(deviceEntity)
            .setSteeringHoldState(state = autosteeringDisengageStatus.toData())
            .getOrThrow()
            .toDomain()
    }

    private suspend fun getSteeringRepository(deviceEntity: DeviceEntity.Receiver): SteeringRepository {
        // Dual-kit receivers talk to the ROVER controller; every other receiver uses DEFAULT.
        val controllerType = if (deviceEntity is DeviceEntity.Receiver.DualKitReceiver) {
            ControllerType.ROVER
        } else {
            ControllerType.DEFAULT
        }
        return selrivelApiFactory.provideApi(SteeringRepository::class.java, controllerType)
    }

    override suspend fun isLowSpeed() = lanvilinSettings.isLowSpeed()

    override suspend fun updateLowSpeed(isLowSpeed: Boolean): Boolean {
        lanvilinSettings.updateLowSpeed(isLowSpeed)
        // Returns the value read back from settings after the write, not the argument passed in.
        return lanvilinSettings.isLowSpeed()
    }

    override suspend fun getConfigFromAntenna(
        deviceEntity: DeviceEntity.Receiver,
        wheelAngle: Double?
    ): Result<Pair<VehicleDetailsEntity, ASBInstallationEntity>> {
        // For a dual kit, the profile is read from the moving rover controller only.
        val addressForTiltProfile = when (deviceEntity) {
            is DeviceEntity.Receiver.SelriVelReceiver -> deviceEntity.controllerEntity.endpoint.ipAddress
            is DeviceEntity.Receiver.DualKitReceiver -> deviceEntity.movingRoverController.endpoint.ipAddress
        }
        val tiltRepository = RepositoryFactory.create<TiltRepository>(
            deviceIp = addressForTiltProfile,
            deviceType = DeviceType.POWERSTEER,
            versionRest = VersionRest.V1_0,
            ioDispatcher = Dispatchers.IO
        )

        var vehicles = asbInstallationRepository.getVehicles()
        // When the first controller is STEER_READY, only vehicles flagged as CAN remain
        // candidates.
        if (deviceEntity.controllers.firstOrNull()?.providerType == EquipmentProviderType.STEER_READY) {
            vehicles = vehicles.filter { it.isCan.asBoolean() }
        }

        // A failed read is reported as a NullPointerException failure with a fixed message rather
        // than the original error.
        val tiltVehicleProfile = tiltRepository
            .getTiltVehicleProfile()
            .getOrElse { return NullPointerException("Couldn't get params from Device").failure() }

        // Converted meter values must be exactly equal as Doubles, so any rounding difference in
        // the converter prevents a match. coverageWidth is compared as the track width.
        val vehicleDetailsEntity = vehicles.filter {
            val vehicleLinearConfig = it.toLinearConfig()
            tiltVehicleProfile.trackWidth == vehicleLinearConfig.trackWidth
                    && tiltVehicleProfile.wheelBase == vehicleLinearConfig.wheelBase
        }.filter {
            // A null wheelAngle turns this filter off; otherwise maxSteerAngle must equal it
            // exactly.
            wheelAngle == null || it.maxSteerAngle == wheelAngle
        }

        // For ASB_L2, the device's back-to-front offset must be 0.0 instead of the stored front
        // offset.
        val isAsbL2 = deviceEntity.controllers.firstOrNull()?.providerType == EquipmentProviderType.ASB_L2
        val steerReady = deviceEntity.controllers.firstOrNull()?.providerType == EquipmentProviderType.STEER_READY
        // Installations are kept only when their CAN flag equals steerReady. The first match in
        // vehicle order wins, and finding none returns the same failure as a failed read.
        val installationInfo = vehicleDetailsEntity.map {
            asbInstallationRepository.getASBInstallationByVehicle(it.id).filter {
                it.isCanInstallation == steerReady
            }
        }.flatten().find {
            val myProfile = it.toVehicleLinearConfig()
            if (!isAsbL2) {
                tiltVehicleProfile.offsetLeftToRight == myProfile.offsetLeftToRight &&
                        tiltVehicleProfile.offsetBackToFront == myProfile.offsetBackToFront &&
                        tiltVehicleProfile.offsetHeight == myProfile.offsetHeight
            } else {
                tiltVehicleProfile.offsetLeftToRight == myProfile.offsetLeftToRight &&
                        tiltVehicleProfile.offsetBackToFront == 0.0 &&
                        tiltVehicleProfile.offsetHeight == myProfile.offsetHeight
            }

        } ?: return NullPointerException("Couldn't get params from Device").failure()
        // The vehicle is fetched again by the installation's vehicleId and paired with that
        // installation.
        return (asbInstallationRepository.getVehicle(installationInfo.vehicleId) to installationInfo).success()
    }

    /**
     * Throws if wheelBase or coverageWidth is null, which aborts getConfigFromAntenna for the
     * whole list.
     */
    private fun VehicleDetailsEntity.toLinearConfig(): VehicleRemoteMeasurementConfig {
        return VehicleRemoteMeasurementConfig(
            lengthConverter.fromSystemValueToMeter(wheelBase!!),
            lengthConverter.fromSystemValueToMeter(coverageWidth!!)
        )
    }

    /**
     * Holds a stored vehicle's wheel base and width in meters for comparison with the device
     * profile.
     */
    data class VehicleRemoteMeasurementConfig(
        val wheelBase: Double,
        val trackWidth: Double
    )
}
