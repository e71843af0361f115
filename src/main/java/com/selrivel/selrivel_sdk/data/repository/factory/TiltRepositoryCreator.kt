/*
 * Builds the tilt configuration repository. For POWERSTEER, MOVING_ROVER and MOVING_BASE, a tilt
 * API service on the device address feeds a data source that runs on the given dispatcher, and
 * that source backs the repository.
 */
package com.selrivel.selrivel_sdk.data.repository.factory

import com.selrivel.exception.NonExistentRepositoryException
import com.selrivel.selrivel_sdk.data.device.SelrivelClient
import com.selrivel.selrivel_sdk.data.device.api.asb.AsbTiltApi
import com.selrivel.selrivel_sdk.data.device.source.asb.AsbTiltDeviceDataSource
import com.selrivel.selrivel_sdk.data.repository.TiltRepository
import com.selrivel.selrivel_sdk.data.repository.impl.AsbTiltRepository
import com.selrivel.model.DeviceType
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

fun RepositoryFactory.createTiltRepository(
    deviceIp: String,
    deviceType: DeviceType,
    ioDispatcher: CoroutineDispatcher = Dispatchers.IO
): TiltRepository {
    // Unlike the other creators this when uses else, so any DeviceType not listed, including ones
    // added later, throws NonExistentRepositoryException instead of failing to compile.
    return when(deviceType) {
        DeviceType.POWERSTEER,
        DeviceType.MOVING_ROVER,
        DeviceType.MOVING_BASE -> {
            val service = SelrivelClient.buildService(
                baseUrl = deviceIp,
                serviceClass = AsbTiltApi::class.java,
            )

            val deviceDataSource = AsbTiltDeviceDataSource(tiltApi = service, ioDispatcher = ioDispatcher)
            AsbTiltRepository(deviceDataSource)
        }
        else ->
            throw NonExistentRepositoryException(
                message = "${deviceType.typeName} devices doesn't support tilt config"
            )
    }
}
