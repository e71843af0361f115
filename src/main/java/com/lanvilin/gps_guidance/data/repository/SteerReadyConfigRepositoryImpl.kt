/*
 * Sends steering handshakes to the active receiver through a SteerReadyRepository client built by
 * RepositoryFactory. Each call reads the active device to get its calibration IP address and
 * device type. It then reuses or rebuilds the cached client before delegating. The client,
 * together with the IP and type it was built for, is kept in fields between calls.
 */
package com.lanvilin.gps_guidance.data.repository

import com.lanvilin.domain.entity.device.DeviceEntity
import com.lanvilin.domain.repository.SelrivelDevicesRepository
import com.lanvilin.domain.repository.ReadSpecification
import com.lanvilin.domain.repository.SteerReadyConfigRepository
import com.selrivel.selrivel_sdk.data.repository.SteerReadyRepository
import com.selrivel.selrivel_sdk.data.repository.factory.RepositoryFactory
import com.selrivel.model.DeviceType
import com.selrivel.model.VersionRest
import kotlinx.coroutines.Dispatchers

class SteerReadyConfigRepositoryImpl(
    private val asbDevicesRepository: SelrivelDevicesRepository
) : SteerReadyConfigRepository {
    /**
     * IP and device type the cached client was built for; a different one forces a new client.
     */
    private var currentIpAddress: String? = null
    private var currentDeviceType: DeviceType? = null
    /**
     * Assigned only inside getRequiredRepository, where the isInitialized check guards the first
     * access.
     */
    private lateinit var repository: SteerReadyRepository

    /**
     * Returns the client's Result unchanged. A missing device, IP or type throws
     * IllegalStateException instead of producing a failed Result.
     */
    override suspend fun sendHandshake(handshakeNumber: Int): Result<Int> {
        val currentRepository = getRequiredRepository()
        return currentRepository.sendHandshake(handshakeNumber)
    }

    private suspend fun getRequiredRepository(): SteerReadyRepository {
        // Each helper reads the active device on its own.
        val ipAddress =
            getDeviceIpAddress() ?: throw IllegalStateException("No device found or IP not found")
        val deviceType =
            getDeviceType() ?: throw IllegalStateException("Device type not found")

        // Recreate the client when none exists yet or the device IP or type has changed
        when {
            // While the IP and type match, the existing client is reused.
            !::repository.isInitialized ||
                    currentIpAddress == null -> {
                repository = RepositoryFactory.create(
                    ipAddress,
                    deviceType,
                    VersionRest.V1_0,
                    SteerReadyRepository::class.java,
                    Dispatchers.IO
                )
                currentIpAddress = ipAddress
                currentDeviceType = deviceType
            }
            // Example: a client was built for an IP as POWERSTEER, and a DualKit receiver now
            // reports the same IP. Its type is MOVING_ROVER, so the type check fails and a new
            // client replaces the old one.
            currentIpAddress != ipAddress || currentDeviceType != deviceType -> {
                repository = RepositoryFactory.create(
                    ipAddress,
                    deviceType,
                    VersionRest.V1_0,
                    SteerReadyRepository::class.java,
                    Dispatchers.IO
                )
                currentIpAddress = ipAddress
                currentDeviceType = deviceType
            }
        }
        return repository
    }

    /**
     * Takes the first active device. A failed read is treated like no device and returns null.
     */
    private suspend fun getDeviceIpAddress(): String? {
        val deviceResult = asbDevicesRepository.read(ReadSpecification.ActiveDevice)
        val device = (deviceResult.getOrElse { emptyList() }).firstOrNull()

        return when (device) {
            is DeviceEntity.Receiver -> device.calibrationEndpoint.ipAddress
            null -> null
        }
    }

    /**
     * A failed read or an empty list gives null, which getRequiredRepository turns into an
     * exception.
     */
    private suspend fun getDeviceType(): DeviceType? {
        val deviceResult = asbDevicesRepository.read(ReadSpecification.ActiveDevice)
        val device = (deviceResult.getOrElse { emptyList() }).firstOrNull()

        // SelriVel receivers map to POWERSTEER and DualKit receivers to MOVING_ROVER.
        return when (device) {
            is DeviceEntity.Receiver.SelriVelReceiver -> DeviceType.POWERSTEER
            is DeviceEntity.Receiver.DualKitReceiver -> DeviceType.MOVING_ROVER
            null -> null
        }
    }
}
