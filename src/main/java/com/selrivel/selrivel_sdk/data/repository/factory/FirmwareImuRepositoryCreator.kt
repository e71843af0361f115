/*
 * Picks the IMU firmware repository for a device type. The three steering types get a repository
 * whose data source calls the firmware API at the device's address on the given dispatcher, which
 * is IO by default. Every other type fails at once.
 */
package com.selrivel.selrivel_sdk.data.repository.factory

import com.selrivel.exception.NonExistentRepositoryException
import com.selrivel.model.DeviceType
import com.selrivel.selrivel_sdk.data.device.SelrivelFirmwareClient
import com.selrivel.selrivel_sdk.data.device.api.asb.AsbFirmwareImuApi
import com.selrivel.selrivel_sdk.data.device.source.asb.AsbFirmwareImuDeviceDataSource
import com.selrivel.selrivel_sdk.data.repository.FirmwareImuRepository
import com.selrivel.selrivel_sdk.data.repository.impl.AsbFirmwareImuRepository
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/**
 * Only the steering types carry an IMU whose firmware can be updated; like the ECU firmware it is
 * reached through the firmware client on port 8888.
 */
fun RepositoryFactory.createFirmwareImuRepository(
    deviceIp: String,
    deviceType: DeviceType,
    ioDispatcher: CoroutineDispatcher = Dispatchers.IO
): FirmwareImuRepository = when (deviceType) {
    // The when is an expression over the enum with no else branch, so every DeviceType constant
    // must appear in one branch; adding a constant stops this compiling until it is placed.
    DeviceType.POWERSTEER, DeviceType.MOVING_ROVER, DeviceType.MOVING_BASE -> AsbFirmwareImuRepository(
        AsbFirmwareImuDeviceDataSource(
            SelrivelFirmwareClient.buildService(deviceIp, 8888, AsbFirmwareImuApi::class.java),
            ioDispatcher
        )
    )

    // The exception is thrown rather than returned as a Result, so callers asking for an
    // unsupported type must catch NonExistentRepositoryException themselves.
    DeviceType.BASE, DeviceType.ROVER, DeviceType.CONTROL_SWITCH_PANEL ->
        throw NonExistentRepositoryException("${deviceType.name} device doesn't support IMU firmware")
}
