/*
 * Builds SDK device repositories for a receiver's controller. The type-based overload reads the
 * active device, picks one controller from it, and hands off to the entity-based overload. That
 * overload creates a new repository on every call, using the controller's IP and mapped provider
 * type with REST V1_0 and the IO dispatcher.
 */
package com.lanvilin.data.api

import com.lanvilin.domain.entity.device.ControllerEntity
import com.lanvilin.domain.entity.device.DeviceEntity
import com.lanvilin.domain.mapper.toDeviceType
import com.lanvilin.domain.repository.SelrivelDevicesRepository
import com.lanvilin.domain.repository.ReadSpecification
import com.selrivel.selrivel_sdk.data.repository.DeviceRepository
import com.selrivel.selrivel_sdk.data.repository.factory.RepositoryFactory
import com.selrivel.model.VersionRest
import kotlinx.coroutines.Dispatchers

class SelrivelApiFactoryImpl(
    private val selrivelDevicesRepository: SelrivelDevicesRepository
) : SelrivelApiFactory {

    override suspend fun <T : DeviceRepository> provideApi(clazz: Class<T>, type: ControllerType): T {
        // A failed read is rethrown by getOrThrow, and first() throws if the list is empty; only
        // the first active device is used.
        val device = selrivelDevicesRepository.read(ReadSpecification.ActiveDevice).getOrThrow().first()
        // For a single SelriVel receiver, type is ignored.
        val controllerEntity = when(device) {
            is DeviceEntity.Receiver.DualKitReceiver -> when (type) {
                ControllerType.BASE -> device.movingBaseController
                ControllerType.ROVER -> device.movingRoverController
                // A dual kit has two controllers, so DEFAULT is rejected instead of one of them
                // being picked silently.
                ControllerType.DEFAULT -> throw IllegalArgumentException("Fro dual kit device controller type should be BASE or ROVER")
            }
            is DeviceEntity.Receiver.SelriVelReceiver -> device.controllerEntity
        }
        return provideApi(clazz, controllerEntity)
    }

    override suspend fun <T : DeviceRepository> provideApi(clazz: Class<T>, controllerEntity: ControllerEntity): T {
        return RepositoryFactory.create(
            deviceIp = controllerEntity.ipAddress,
            deviceType = controllerEntity.providerType.toDeviceType(),
            versionRest = VersionRest.V1_0,
            modelClass = clazz,
            ioDispatcher = Dispatchers.IO
        )
    }
}
