/*
 * Builds a WitMotion IMU repository for POWERSTEER devices only. It passes a SelrivelClient
 * service for the Asb WitMotion API at deviceIp, together with the dispatcher, into the data
 * source the repository wraps.
 */
package com.selrivel.selrivel_sdk.data.repository.factory

import com.selrivel.exception.NonExistentRepositoryException
import com.selrivel.selrivel_sdk.data.device.SelrivelClient
import com.selrivel.selrivel_sdk.data.device.api.asb.AsbImuWitmotionApi
import com.selrivel.selrivel_sdk.data.device.source.asb.AsbImuWitmotionDeviceDataSource
import com.selrivel.selrivel_sdk.data.repository.ImuWitmotionRepository
import com.selrivel.selrivel_sdk.data.repository.impl.AsbImuWitmotionRepository
import com.selrivel.model.DeviceType

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

fun RepositoryFactory.createImuWitmotionRepository(
    deviceIp: String,
    deviceType: DeviceType,
    ioDispatcher: CoroutineDispatcher = Dispatchers.IO
): ImuWitmotionRepository = when (deviceType) {
    // POWERSTEER is the one accepted type. MOVING_ROVER is served by the SelriVel IMU factory, but
    // here it goes to else and throws NonExistentRepositoryException.
    DeviceType.POWERSTEER -> AsbImuWitmotionRepository(
        AsbImuWitmotionDeviceDataSource(
            SelrivelClient.buildService(deviceIp, AsbImuWitmotionApi::class.java),
            ioDispatcher
        )
    )

    else -> throw NonExistentRepositoryException("${deviceType.typeName} devices doesn't support IMU WitMotion")
}
