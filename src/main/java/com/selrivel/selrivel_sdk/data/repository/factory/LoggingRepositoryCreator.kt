/*
 * Builds a logging repository for POWERSTEER, MOVING_BASE and MOVING_ROVER from an Asb logging
 * service at deviceIp and the given dispatcher, and throws for the other types.
 */
package com.selrivel.selrivel_sdk.data.repository.factory

import com.selrivel.exception.NonExistentRepositoryException
import com.selrivel.selrivel_sdk.data.device.SelrivelClient
import com.selrivel.selrivel_sdk.data.device.api.asb.AsbLoggingApi
import com.selrivel.selrivel_sdk.data.device.source.asb.AsbLoggingDeviceDataSource
import com.selrivel.selrivel_sdk.data.repository.LoggingRepository
import com.selrivel.selrivel_sdk.data.repository.impl.AsbLoggingRepository
import com.selrivel.model.DeviceType

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

fun RepositoryFactory.createLoggingRepository(
    deviceIp: String,
    deviceType: DeviceType,
    ioDispatcher: CoroutineDispatcher = Dispatchers.IO
): LoggingRepository = when (deviceType) {
    DeviceType.POWERSTEER, DeviceType.MOVING_BASE, DeviceType.MOVING_ROVER -> AsbLoggingRepository(
        AsbLoggingDeviceDataSource(
            SelrivelClient.buildService(deviceIp, AsbLoggingApi::class.java),
            ioDispatcher
        )
    )

    // The three remaining types are named in one branch instead of else, which keeps the when
    // exhaustive. Any new DeviceType must be placed before this compiles, and all three listed
    // types throw NonExistentRepositoryException.
    DeviceType.BASE, DeviceType.ROVER, DeviceType.CONTROL_SWITCH_PANEL -> throw NonExistentRepositoryException("${deviceType.typeName} devices doesn't support logging")
}
