/*
 * Decides whether optional features are enabled for the currently active device, which every check
 * loads fresh through getActiveDevice. Roof installation depends only on the device's type. AB
 * curve, U-turn and tram line each fetch their own serial-number config from the remote config
 * source and require every controller of the device to pass that config's isAvailable check.
 */
package com.lanvilin.data.config

import com.lanvilin.data.source.RemoteConfigDataSource
import com.lanvilin.domain.config.SelrivelRemoteConfig
import com.lanvilin.domain.entity.device.DeviceEntity
import com.lanvilin.domain.repository.SelrivelDevicesRepository
import com.lanvilin.domain.repository.ReadSpecification

class SelrivelRemoteConfigImpl(
    private val selrivelDevicesRepository: SelrivelDevicesRepository,
    private val remoteConfigDataSource: RemoteConfigDataSource,
) : SelrivelRemoteConfig {

    override suspend fun isRoofInstallationAvailable(): Boolean {
        return when (getActiveDevice()) {
            is DeviceEntity.Receiver.DualKitReceiver, is DeviceEntity.Receiver.SelriVelReceiver -> true
        }
    }

    override suspend fun isAbCurveAvailable(): Boolean {
        val activeDevice = getActiveDevice()
        val serialNumbersConfig = remoteConfigDataSource.getAbCurveDeviceSerialNumbers()

        // all returns true when the device has no controllers, so a device without controllers
        // counts as supporting the feature.
        return activeDevice.controllers.all { serialNumber ->
            serialNumbersConfig.isAvailable(serialNumber.serialNumber)
        }
    }

    override suspend fun isUTurnAvailable(): Boolean {
        val activeDevice = getActiveDevice()
        val serialNumbersConfig = remoteConfigDataSource.getUTurnDeviceSerialNumbers()

        return activeDevice.controllers.all { controller ->
            serialNumbersConfig.isAvailable(controller.serialNumber)
        }
    }

    override suspend fun isTramLineAvailable(): Boolean {
        val activeDevice = getActiveDevice()
        val serialNumbersConfig = remoteConfigDataSource.getTramLineDeviceSerialNumbers()

        return activeDevice.controllers.all { controller ->
            serialNumbersConfig.isAvailable(controller.serialNumber)
        }
    }

    /**
     * Throws if the repository read fails or yields no device, and every feature check propagates
     * that exception; only the first returned device is used.
     */
    private suspend fun getActiveDevice(): DeviceEntity {
        return selrivelDevicesRepository.read(
            ReadSpecification.ActiveDevice
        ).getOrThrow().first()
    }
}
