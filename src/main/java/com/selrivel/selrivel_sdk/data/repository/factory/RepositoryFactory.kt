/*
 * Builds a repository of a requested interface type for a device at a given IP address. Both
 * reified create overloads turn the type argument into a Class and forward to the non-inline
 * create. That create matches the Class against the supported repository interfaces and hands off
 * to a per-repository creator extension function, which then chooses an implementation by device
 * type. Only the steering and wheel calibration creators receive the REST API version; every other
 * creator takes just the address, type and dispatcher.
 */
package com.selrivel.selrivel_sdk.data.repository.factory

import com.selrivel.selrivel_sdk.data.repository.AsbCanParamRepository
import com.selrivel.selrivel_sdk.data.repository.DeviceConfigRepository
import com.selrivel.selrivel_sdk.data.repository.DeviceRepository
import com.selrivel.selrivel_sdk.data.repository.FirmwareEcuRepository
import com.selrivel.selrivel_sdk.data.repository.FirmwareImuRepository
import com.selrivel.selrivel_sdk.data.repository.HeadingCalibrationRepository
import com.selrivel.selrivel_sdk.data.repository.ImuSelrivelRepository
import com.selrivel.selrivel_sdk.data.repository.ImuWitmotionRepository
import com.selrivel.selrivel_sdk.data.repository.LogServerRepository
import com.selrivel.selrivel_sdk.data.repository.LoggingRepository
import com.selrivel.selrivel_sdk.data.repository.MissionPlanerRepository
import com.selrivel.selrivel_sdk.data.repository.NtripRepository
import com.selrivel.selrivel_sdk.data.repository.PairedIdRepository
import com.selrivel.selrivel_sdk.data.repository.PositioningRepository
import com.selrivel.selrivel_sdk.data.repository.PowerSteerRepository
import com.selrivel.selrivel_sdk.data.repository.RawJsonRepository
import com.selrivel.selrivel_sdk.data.repository.ReferencePositionRepository
import com.selrivel.selrivel_sdk.data.repository.Rs232Repository
import com.selrivel.selrivel_sdk.data.repository.RtcmSourceRepository
import com.selrivel.selrivel_sdk.data.repository.SimulationRepository
import com.selrivel.selrivel_sdk.data.repository.SteerReadyRepository
import com.selrivel.selrivel_sdk.data.repository.SteeringAdjustmentRepository
import com.selrivel.selrivel_sdk.data.repository.SteeringCalibrationRepository
import com.selrivel.selrivel_sdk.data.repository.SteeringRepository
import com.selrivel.selrivel_sdk.data.repository.TiltRepository
import com.selrivel.selrivel_sdk.data.repository.WheelCalibrationRepository
import com.selrivel.selrivel_sdk.data.repository.WifiCredentialsRepository
import com.selrivel.model.DeviceType
import com.selrivel.model.SelrivelDevice
import com.selrivel.model.VersionRest

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

object RepositoryFactory {

    /**
     * Reads the address, type and REST version from the SelrivelDevice itself, so a caller holding
     * a device only names the repository type, as in create<TiltRepository>(device); the
     * dispatcher still defaults to Dispatchers.IO.
     */
    inline fun <reified T : DeviceRepository> create(
        device: SelrivelDevice,
        ioDispatcher: CoroutineDispatcher = Dispatchers.IO
    ): T = create(
        deviceIp = device.deviceIp,
        deviceType = device.type,
        versionRest = device.apiVersion.rest,
        modelClass = T::class.java,
        ioDispatcher = ioDispatcher,
    )

    /**
     * For callers that know only an address and a type. The REST version falls back to V1_0 when
     * omitted, which only changes the result for SteeringRepository and
     * WheelCalibrationRepository, since no other branch reads it.
     */
    inline fun <reified T : DeviceRepository> create(
        deviceIp: String,
        deviceType: DeviceType,
        versionRest: VersionRest = VersionRest.V1_0,
        ioDispatcher: CoroutineDispatcher = Dispatchers.IO
    ): T = create(
        deviceIp = deviceIp,
        deviceType = deviceType,
        versionRest = versionRest,
        modelClass = T::class.java,
        ioDispatcher = ioDispatcher
    )

    /**
     * The when result is cast to T with no runtime check against the type argument, so each branch
     * must return an instance of the very class it was matched by.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T: DeviceRepository> create(
        deviceIp: String,
        deviceType: DeviceType,
        versionRest: VersionRest,
        modelClass: Class<T>,
        ioDispatcher: CoroutineDispatcher,
    ): T = when (modelClass) {
        // Matching uses Class equality, so only the exact interface class is accepted. Passing an
        // implementation class such as L2Rs232Repository, or any type not listed here, falls
        // through to the else branch and throws IllegalStateException.
        TiltRepository::class.java -> createTiltRepository(deviceIp, deviceType, ioDispatcher)
        NtripRepository::class.java -> createNtripRepository(deviceIp, deviceType, ioDispatcher)
        Rs232Repository::class.java -> createRs232Repository(deviceIp, deviceType, ioDispatcher)
        LoggingRepository::class.java -> createLoggingRepository(deviceIp, deviceType, ioDispatcher)
        RawJsonRepository::class.java -> createRawJsonRepository(deviceIp, deviceType, ioDispatcher)
        PairedIdRepository::class.java -> createPairedIdRepository(deviceIp, deviceType, ioDispatcher)
        // One of the two branches that pass versionRest on; it is V1_0 here unless the caller gave
        // a version or it came from device.apiVersion.rest.
        SteeringRepository::class.java -> createSteeringRepository(deviceIp, deviceType, versionRest, ioDispatcher)
        LogServerRepository::class.java -> createLogServerRepository(deviceIp, deviceType, ioDispatcher)
        // A type the device lacks is refused by the creator, not by this when:
        // SimulationRepository requested for DeviceType.BASE reaches this branch, and
        // createSimulationRepository then throws NonExistentRepositoryException.
        SimulationRepository::class.java -> createSimulationRepository(deviceIp, deviceType, ioDispatcher)
        PowerSteerRepository::class.java -> createPowerSteerRepository(deviceIp, deviceType, ioDispatcher)
        RtcmSourceRepository::class.java -> createRtcmSourceRepository(deviceIp, deviceType, ioDispatcher)
        SteerReadyRepository::class.java -> createSteerReadyRepository(deviceIp, deviceType, ioDispatcher)
        AsbCanParamRepository::class.java -> createCanParamRepository(deviceIp, deviceType, ioDispatcher)
        PositioningRepository::class.java -> createPositioningRepository(deviceIp, deviceType, ioDispatcher)
        FirmwareEcuRepository::class.java -> createFirmwareEcuRepository(deviceIp, deviceType, ioDispatcher)
        FirmwareImuRepository::class.java -> createFirmwareImuRepository(deviceIp, deviceType, ioDispatcher)
        ImuSelrivelRepository::class.java -> createImuSelrivelRepository(deviceIp, deviceType, ioDispatcher)
        ImuWitmotionRepository::class.java -> createImuWitmotionRepository(deviceIp, deviceType, ioDispatcher)
        DeviceConfigRepository::class.java -> createDeviceConfigRepository(deviceIp, deviceType, ioDispatcher)
        MissionPlanerRepository::class.java -> createMissionPlanerRepository(deviceIp, deviceType, ioDispatcher)
        WifiCredentialsRepository::class.java -> createWifiCredentialsRepository(deviceIp, deviceType, ioDispatcher)
        WheelCalibrationRepository::class.java -> createWheelCalibrationRepository(deviceIp, deviceType, versionRest, ioDispatcher)
        ReferencePositionRepository::class.java -> createReferencePositionRepository(deviceIp, deviceType, ioDispatcher)
        SteeringAdjustmentRepository::class.java -> createSteeringAdjustmentRepository(deviceIp, deviceType, ioDispatcher)
        HeadingCalibrationRepository::class.java -> createHeadingCalibrationRepository(deviceIp, deviceType, ioDispatcher)
        SteeringCalibrationRepository::class.java -> createSteeringCalibrationRepository(deviceIp, deviceType, ioDispatcher)
        else -> throw IllegalStateException("Unknown selrivel device repository class: $modelClass")
    } as T
}
