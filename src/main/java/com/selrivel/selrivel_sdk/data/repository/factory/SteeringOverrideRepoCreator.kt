/*
 * Assembles the power steer repository from several parts that all talk to the same device
 * address. These are a power steer data source, a device configuration data source, and tilt, IMU
 * firmware and ECU firmware repositories built by sibling creators with the same device type and
 * dispatcher. The parts are built first and then passed together, by name, to the repository, so a
 * repository is returned only if every part could be created. Device types without power steering
 * get an exception.
 */
package com.selrivel.selrivel_sdk.data.repository.factory

import com.selrivel.exception.NonExistentRepositoryException
import com.selrivel.selrivel_sdk.data.device.SelrivelClient
import com.selrivel.selrivel_sdk.data.device.api.asb.AsbDeviceApi
import com.selrivel.selrivel_sdk.data.device.api.asb.AsbPowerSteerApi
import com.selrivel.selrivel_sdk.data.device.source.asb.AsbDeviceConfigDeviceDataSource
import com.selrivel.selrivel_sdk.data.device.source.asb.AsbPowerSteerDeviceDataSource
import com.selrivel.selrivel_sdk.data.repository.FirmwareEcuRepository
import com.selrivel.selrivel_sdk.data.repository.FirmwareImuRepository
import com.selrivel.selrivel_sdk.data.repository.PowerSteerRepository
import com.selrivel.selrivel_sdk.data.repository.TiltRepository
import com.selrivel.selrivel_sdk.data.repository.impl.AsbPowerSteerRepository
import com.selrivel.model.DeviceType
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

fun RepositoryFactory.createPowerSteerRepository(
    deviceIp: String,
    deviceType: DeviceType,
    ioDispatcher: CoroutineDispatcher = Dispatchers.IO
): PowerSteerRepository {
    return when (deviceType) {
        DeviceType.POWERSTEER,
        DeviceType.MOVING_ROVER,
        DeviceType.MOVING_BASE -> {
            val steerService = SelrivelClient.buildService(
                baseUrl = deviceIp,
                serviceClass = AsbPowerSteerApi::class.java,
            )
            val steerDeviceSource = AsbPowerSteerDeviceDataSource(steerService, ioDispatcher)

            // A second service is built on the same address for the device configuration API; each
            // API class gets its own buildService call.
            val asbDeviceService = SelrivelClient.buildService(
                baseUrl = deviceIp,
                serviceClass = AsbDeviceApi::class.java,
            )
            val asbDeviceDataSource = AsbDeviceConfigDeviceDataSource(asbDeviceService, ioDispatcher)


            // createTiltRepository accepts POWERSTEER, MOVING_ROVER and MOVING_BASE, the same
            // group as this branch, so it does not throw here; if either group changes, this call
            // can start throwing NonExistentRepositoryException.
            val tiltRepository: TiltRepository = createTiltRepository(deviceIp, deviceType, ioDispatcher)
            val firmwareImuRepository: FirmwareImuRepository = createFirmwareImuRepository(deviceIp, deviceType, ioDispatcher)
            val firmwareEcuRepository: FirmwareEcuRepository = createFirmwareEcuRepository(deviceIp, deviceType, ioDispatcher)

            AsbPowerSteerRepository(
                powersteerDeviceDataSource = steerDeviceSource,
                configDeviceDataSource = asbDeviceDataSource,
                firmwareImuRepository = firmwareImuRepository,
                firmwareEcuRepository = firmwareEcuRepository,
                tiltRepository = tiltRepository
            )
        }
        DeviceType.BASE,
        DeviceType.ROVER,
        DeviceType.CONTROL_SWITCH_PANEL -> {
            throw NonExistentRepositoryException("${deviceType.name} device doesn't support steering override")
        }
    }
}
