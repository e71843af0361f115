/*
 * Supplies a WheelCalibrationRepository for the active device, caching one instance and rebuilding
 * it through RepositoryFactory when the address or device type changes. Each request reads the
 * active device twice, once for its endpoint address and once for its device type. It then
 * compares both with the values recorded at the last build.
 */
package com.lanvilin.data.reposiotry

import com.lanvilin.domain.entity.device.DeviceEntity
import com.lanvilin.domain.repository.SelrivelDevicesRepository
import com.lanvilin.domain.repository.ReadSpecification
import com.lanvilin.domain.repository.wheel_angle.WheelCalibrationRepositoryProvider
import com.selrivel.selrivel_sdk.data.repository.WheelCalibrationRepository
import com.selrivel.selrivel_sdk.data.repository.factory.RepositoryFactory
import com.selrivel.model.DeviceType
import com.selrivel.model.VersionRest
import kotlinx.coroutines.Dispatchers

class WheelCalibrationRepositoryImpl(
    private val asbDevicesRepository: SelrivelDevicesRepository
) : WheelCalibrationRepositoryProvider {

    /**
     * currentIpAddress and currentDeviceType record what wheelCalibrationRepository was built for;
     * all three stay null until the first build.
     */
    private var currentIpAddress: String? = null
    private var currentDeviceType: DeviceType? = null
    private var wheelCalibrationRepository: WheelCalibrationRepository? = null

    override suspend fun getWheelCalibrationRepository(): WheelCalibrationRepository? {
        // If either lookup returns null the call returns null and keeps the existing cache
        // unchanged.
        val deviceIpAddress = getDeviceIpAddress() ?: return null
        // A second, separate read of the active device; its type is mapped independently of the
        // address above.
        val deviceType = getDeviceType() ?: return null

        // The cache is keyed on address and device type, so a new device type at the same address
        // creates a new repository.
        if (wheelCalibrationRepository == null || currentIpAddress == null || currentIpAddress != deviceIpAddress || currentDeviceType != deviceType) {
            // Example: a SelriVel receiver builds a POWERSTEER repository. If the active device
            // becomes a dual kit, the address and the type (now MOVING_ROVER) both differ, so a
            // new repository replaces the old one.
            wheelCalibrationRepository = RepositoryFactory.create(
                deviceIp = deviceIpAddress,
                deviceType = deviceType,
                versionRest = VersionRest.V1_0,
                modelClass = WheelCalibrationRepository::class.java,
                ioDispatcher = Dispatchers.IO
            )
            // Both keys are written only after create returns, so a throwing create leaves the
            // previous cache and keys in place.
            currentIpAddress = deviceIpAddress
            currentDeviceType = deviceType
        }
        return wheelCalibrationRepository
    }

    private suspend fun getDeviceIpAddress(): String? {
        // Takes the first entry of the ActiveDevice read; a failed read or an empty list gives
        // null.
        val deviceEntity =
            asbDevicesRepository.read(ReadSpecification.ActiveDevice).getOrNull()?.firstOrNull()

        return when (deviceEntity) {
            is DeviceEntity.Receiver.SelriVelReceiver -> deviceEntity.controllerEntity.endpoint.ipAddress
            is DeviceEntity.Receiver.DualKitReceiver -> deviceEntity.movingRoverController.endpoint.ipAddress
            null -> null
        }
    }

    private suspend fun getDeviceType(): DeviceType? {
        val deviceEntity =
            asbDevicesRepository.read(ReadSpecification.ActiveDevice).getOrNull()?.firstOrNull()

        // Matches getDeviceIpAddress: POWERSTEER pairs with the SelriVel receiver's controller
        // address, MOVING_ROVER with the dual kit's moving rover address.
        return when (deviceEntity) {
            is DeviceEntity.Receiver.SelriVelReceiver -> {
                DeviceType.POWERSTEER
            }

            is DeviceEntity.Receiver.DualKitReceiver -> {
                DeviceType.MOVING_ROVER
            }

            null -> null
        }
    }
}
