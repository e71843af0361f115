/*
 * Builds the reference position repository, which only BASE and ROVER support. An L2RefPositionApi
 * service at the device IP feeds a data source on the given dispatcher, and the repository wraps
 * that source. The four other device types throw NonExistentRepositoryException.
 */
package com.selrivel.selrivel_sdk.data.repository.factory

import com.selrivel.exception.NonExistentRepositoryException
import com.selrivel.selrivel_sdk.data.device.SelrivelClient
import com.selrivel.selrivel_sdk.data.device.api.l2.L2RefPositionApi
import com.selrivel.selrivel_sdk.data.device.source.l2.L2RefPositionDeviceDataSource
import com.selrivel.selrivel_sdk.data.repository.ReferencePositionRepository
import com.selrivel.selrivel_sdk.data.repository.impl.L2RefPositionRepository
import com.selrivel.model.DeviceType
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/**
 * Each call builds a new service, data source and repository; nothing is cached in this function.
 */
internal fun RepositoryFactory.createReferencePositionRepository(
    deviceIp: String,
    deviceType: DeviceType,
    ioDispatcher: CoroutineDispatcher = Dispatchers.IO
): ReferencePositionRepository? {
    return when (deviceType) {
        DeviceType.BASE, DeviceType.ROVER -> {
            L2RefPositionRepository(
                L2RefPositionDeviceDataSource(
                    SelrivelClient.buildService(
                        deviceIp,
                        L2RefPositionApi::class.java
                    ),
                    ioDispatcher
                )
            )
        }

        // The message is built from the type's typeName property, not its enum name.
        DeviceType.POWERSTEER, DeviceType.MOVING_ROVER, DeviceType.MOVING_BASE, DeviceType.CONTROL_SWITCH_PANEL ->
            throw NonExistentRepositoryException("${deviceType.typeName} device doesn't support reference position")
    }
}
