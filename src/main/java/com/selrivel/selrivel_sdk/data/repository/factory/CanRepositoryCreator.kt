/*
 * Chooses a CAN parameter repository by device type and builds its chain. SelrivelClient first
 * makes a service for the Asb CAN API at deviceIp. That service and the dispatcher go into the
 * data source, and the data source goes into the repository that the caller receives as
 * AsbCanParamRepository.
 */
package com.selrivel.selrivel_sdk.data.repository.factory

import com.selrivel.exception.NonExistentRepositoryException
import com.selrivel.selrivel_sdk.data.device.SelrivelClient
import com.selrivel.selrivel_sdk.data.device.api.asb.AsbCanDeviceApi
import com.selrivel.selrivel_sdk.data.device.source.asb.AsbCanParamDataSource
import com.selrivel.selrivel_sdk.data.repository.AsbCanParamRepository
import com.selrivel.selrivel_sdk.data.repository.impl.AsbCanParamRepositoryImpl
import com.selrivel.model.DeviceType

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/**
 * Each call builds a new repository and data source. deviceIp goes straight to buildService
 * unchecked, and ioDispatcher defaults to Dispatchers.IO.
 */
fun RepositoryFactory.createCanParamRepository(
    deviceIp: String,
    deviceType: DeviceType,
    ioDispatcher: CoroutineDispatcher = Dispatchers.IO
): AsbCanParamRepository = when (deviceType) {
    // Only these three types are served. BASE, for example, falls to else and throws
    // NonExistentRepositoryException with its typeName in the message, so callers must be ready to
    // catch it.
    DeviceType.POWERSTEER, DeviceType.MOVING_ROVER, DeviceType.MOVING_BASE -> AsbCanParamRepositoryImpl(
        AsbCanParamDataSource(
            SelrivelClient.buildService(deviceIp, AsbCanDeviceApi::class.java),
            ioDispatcher
        )
    )

    else -> throw NonExistentRepositoryException("${deviceType.typeName} devices doesn't support CAN config")
}
