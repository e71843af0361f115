/*
 * Chooses a log server settings repository by device type: the L2 API for BASE and ROVER, and the
 * Asb API for POWERSTEER, MOVING_BASE and MOVING_ROVER. Each repository is built as a
 * SelrivelClient service, then a data source on the dispatcher, then the repository.
 */
package com.selrivel.selrivel_sdk.data.repository.factory

import com.selrivel.exception.NonExistentRepositoryException
import com.selrivel.selrivel_sdk.data.device.SelrivelClient
import com.selrivel.selrivel_sdk.data.device.api.asb.AsbLogServerApi
import com.selrivel.selrivel_sdk.data.device.api.l2.L2LogServerApi
import com.selrivel.selrivel_sdk.data.device.source.asb.AsbLogServerDeviceDataSource
import com.selrivel.selrivel_sdk.data.device.source.l2.L2LogServerDeviceDataSource
import com.selrivel.selrivel_sdk.data.repository.LogServerRepository
import com.selrivel.selrivel_sdk.data.repository.impl.AsbLogServerRepository
import com.selrivel.selrivel_sdk.data.repository.impl.L2LogServerRepository
import com.selrivel.model.DeviceType

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/**
 * With no else, the when must list every DeviceType, so a new type breaks the build here instead
 * of throwing at runtime.
 */
fun RepositoryFactory.createLogServerRepository(
    deviceIp: String,
    deviceType: DeviceType,
    ioDispatcher: CoroutineDispatcher = Dispatchers.IO
): LogServerRepository = when (deviceType) {
    DeviceType.BASE, DeviceType.ROVER -> L2LogServerRepository(
        L2LogServerDeviceDataSource(
            SelrivelClient.buildService(deviceIp, L2LogServerApi::class.java),
            ioDispatcher
        )
    )

    DeviceType.POWERSTEER, DeviceType.MOVING_BASE, DeviceType.MOVING_ROVER -> AsbLogServerRepository(
        AsbLogServerDeviceDataSource(
            SelrivelClient.buildService(deviceIp, AsbLogServerApi::class.java),
            ioDispatcher
        )
    )

    // CONTROL_SWITCH_PANEL is rejected by an explicit branch rather than by else. The message
    // reads the type's name, not the typeName the other factories use.
    DeviceType.CONTROL_SWITCH_PANEL -> throw NonExistentRepositoryException("${deviceType.name} device doesn't support log server settings")
}
