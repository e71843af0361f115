/*
 * Supplies a power-steer repository for the active receiver and reuses one instance until its
 * target changes. Each call reads the active device and picks an endpoint IP and device type:
 * POWERSTEER for a single receiver, or MOVING_ROVER with the rover controller for a dual kit.
 * initCachedApi then rebuilds the repository only when that pair differs from the cached one, and
 * the cached repository is returned.
 */
package com.lanvilin.data.api

import com.lanvilin.domain.entity.device.DeviceEntity
import com.lanvilin.domain.repository.SelrivelDevicesRepository
import com.lanvilin.domain.repository.ReadSpecification
import com.lanvilin.domain.repository.SteeringOverrideApiFactory
import com.selrivel.selrivel_sdk.data.repository.PowerSteerRepository
import com.selrivel.selrivel_sdk.data.repository.factory.RepositoryFactory
import com.selrivel.model.DeviceType
import com.selrivel.model.VersionRest
import kotlinx.coroutines.Dispatchers

class SteeringOverrideApiFactoryImp(
    private val asbDevicesRepository: SelrivelDevicesRepository
) : SteeringOverrideApiFactory {

    /**
     * Repository created for the last used device IP address; recreated when the address changes.
     */
    private lateinit var cachedApi: Pair<String, PowerSteerRepository>

    /**
     * Device type the cached repository was created with.
     */
    private var cachedDeviceType: DeviceType? = null

    override suspend fun getAsbSteeringOverrideParamsApi(): PowerSteerRepository {
        // A failed read gives null and leads to the error branch, but an empty result list makes
        // first() throw instead.
        val asbDevice = asbDevicesRepository.read(ReadSpecification.ActiveDevice).getOrNull()?.first()
        if(asbDevice != null) {
            when(asbDevice) {
                is DeviceEntity.Receiver.SelriVelReceiver -> {
                    initCachedApi(asbDevice.controllerEntity.endpoint.ipAddress, DeviceType.POWERSTEER)
                }
                is DeviceEntity.Receiver.DualKitReceiver -> {
                    initCachedApi(asbDevice.movingRoverController.endpoint.ipAddress, DeviceType.MOVING_ROVER)
                }
            }
            // initCachedApi always leaves cachedApi initialized, so this access never meets an
            // unset lateinit.
            return cachedApi.second
        } else {
            // error throws IllegalStateException with this message.
            error("Theres is no saved device")
        }
    }

    private fun initCachedApi(ipAddress: String, deviceType: DeviceType) {
        // The IP address and the device type are both compared, so a change of either creates a
        // new repository.
        if(!::cachedApi.isInitialized || cachedApi.first != ipAddress || cachedDeviceType != deviceType) {
            cachedDeviceType = deviceType
            // For example, a POWERSTEER repository cached for one IP is replaced when a dual kit
            // becomes active, because the type changes to MOVING_ROVER even if the IP stays the
            // same.
            cachedApi = ipAddress to RepositoryFactory.create(
                deviceIp = ipAddress,
                deviceType = deviceType,
                versionRest = VersionRest.V1_0,
                modelClass = PowerSteerRepository::class.java,
                ioDispatcher = Dispatchers.IO
            )
        }
    }
}
