package com.lanvilin.data.reposiotry

import com.lanvilin.domain.entity.device.DeviceEntity
import com.lanvilin.domain.repository.SelrivelDevicesRepository
import com.lanvilin.domain.repository.ReadSpecification
import com.lanvilin.domain.repository.tilt.TiltRepositoryProvider
import com.selrivel.selrivel_sdk.data.repository.TiltRepository
import com.selrivel.selrivel_sdk.data.repository.factory.RepositoryFactory
import com.selrivel.model.DeviceType
import com.selrivel.model.VersionRest
import kotlinx.coroutines.Dispatchers

class TiltRepositoryProviderImpl(
    private val asbDevicesRepository: SelrivelDevicesRepository
) : TiltRepositoryProvider {

    /**
     * The cached repository is reused while the active device keeps this address.
     */
    private var currentIpAddress: String? = null
    private var tiltRepository: TiltRepository? = null

    override suspend fun getTiltRepository(): TiltRepository? {
        // With no active device or no readable address, null is returned and the cache is left as
        // is.
        val deviceIpAddress = getDeviceIpAddress() ?: return null
        if (tiltRepository == null || currentIpAddress == null || currentIpAddress != deviceIpAddress) {
            tiltRepository = RepositoryFactory.create(
                deviceIp = deviceIpAddress,
                deviceType = DeviceType.POWERSTEER,
                version = VersionRest.V1_0,
                entityClass = TiltRepository::class.java,
                dispatcher = Dispatchers.IO
            )
            currentIpAddress = deviceIpAddress
        }
        return tiltRepository

    }

    private suspend fun getDeviceIpAddress(): String? {
        val deviceEntity =
            asbDevicesRepository.read(ReadSpecification.ActiveDevice).getOrNull()?.firstOrNull()

        // A failed read or an empty device list gives null; a dual kit uses its moving rover
        // controller's address.
        return when (deviceEntity) {
            is DeviceEntity.Receiver.SelriVelReceiver -> deviceEntity.controllerEntity.endpoint.ipAddress
            is DeviceEntity.Receiver.DualKitReceiver -> deviceEntity.movingRoverController.endpoint.ipAddress
            null -> null
        }
    }
}
