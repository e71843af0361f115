/*
 * Picks a firmware ECU repository by device type and assembles its data sources from the device IP
 * and the shared dispatcher. The L2 repository takes two sources in order, firmware first and then
 * config, while the Asb and Csp repositories each take one. An else branch throws
 * NonExistentRepositoryException with the type's typeName in the message.
 */
package com.selrivel.selrivel_sdk.data.repository.factory

import com.selrivel.exception.NonExistentRepositoryException
import com.selrivel.selrivel_sdk.data.device.SelrivelClient
import com.selrivel.selrivel_sdk.data.device.SelrivelFirmwareClient
import com.selrivel.selrivel_sdk.data.device.api.asb.AsbFirmwareEcuApi
import com.selrivel.selrivel_sdk.data.device.api.csp.CspFirmwareEcuApi
import com.selrivel.selrivel_sdk.data.device.api.l2.L2DeviceApi
import com.selrivel.selrivel_sdk.data.device.api.l2.L2FirmwareEcuApi
import com.selrivel.selrivel_sdk.data.device.source.asb.AsbFirmwareEcuDeviceDataSource
import com.selrivel.selrivel_sdk.data.device.source.csp.CspFirmwareEcuDeviceDataSource
import com.selrivel.selrivel_sdk.data.device.source.l2.L2DeviceConfigDeviceDataSource
import com.selrivel.selrivel_sdk.data.device.source.l2.L2FirmwareEcuDeviceDataSource
import com.selrivel.selrivel_sdk.data.repository.FirmwareEcuRepository
import com.selrivel.selrivel_sdk.data.repository.impl.AsbFirmwareEcuRepository
import com.selrivel.selrivel_sdk.data.repository.impl.CspFirmwareEcuRepository
import com.selrivel.selrivel_sdk.data.repository.impl.L2FirmwareEcuRepository
import com.selrivel.model.DeviceType

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/**
 * Builds the ECU firmware repository. The firmware sources go through SelrivelFirmwareClient with
 * an explicit number per family. The L2 branch also needs a config source built through
 * SelrivelClient.
 */
fun RepositoryFactory.createFirmwareEcuRepository(
    deviceIp: String,
    deviceType: DeviceType,
    ioDispatcher: CoroutineDispatcher = Dispatchers.IO
): FirmwareEcuRepository = when (deviceType) {
    // Both L2 sources use the same deviceIp and dispatcher but different clients. The firmware API
    // goes through SelrivelFirmwareClient with 80, and the config API goes through SelrivelClient,
    // called without a number. Swapping the two constructor arguments would hand each source to
    // the wrong slot.
    DeviceType.BASE, DeviceType.ROVER -> L2FirmwareEcuRepository(
        L2FirmwareEcuDeviceDataSource(
            SelrivelFirmwareClient.buildService(deviceIp, 80, L2FirmwareEcuApi::class.java),
            ioDispatcher
        ),
        L2DeviceConfigDeviceDataSource(
            SelrivelClient.buildService(deviceIp, L2DeviceApi::class.java),
            ioDispatcher
        )
    )

    // The Asb and Csp branches both pass 8888 rather than the 80 of the L2 branch. Changing one
    // family's number leaves the others untouched.
    DeviceType.POWERSTEER, DeviceType.MOVING_ROVER, DeviceType.MOVING_BASE -> AsbFirmwareEcuRepository(
        AsbFirmwareEcuDeviceDataSource(
            SelrivelFirmwareClient.buildService(deviceIp, 8888, AsbFirmwareEcuApi::class.java),
            ioDispatcher
        )
    )

    // The control switch panel gets a Csp firmware repository here, even though the log server and
    // logging factories reject it.
    DeviceType.CONTROL_SWITCH_PANEL -> CspFirmwareEcuRepository(
        CspFirmwareEcuDeviceDataSource(
            SelrivelFirmwareClient.buildService(deviceIp, 8888, CspFirmwareEcuApi::class.java),
            ioDispatcher
        )
    )

    else -> throw NonExistentRepositoryException("${deviceType.typeName} devices doesn't support ECU SelriVel")
}
