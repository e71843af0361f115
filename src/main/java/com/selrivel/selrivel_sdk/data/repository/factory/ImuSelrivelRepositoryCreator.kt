package com.selrivel.selrivel_sdk.data.repository.factory

import com.selrivel.exception.NonExistentRepositoryException
import com.selrivel.selrivel_sdk.data.device.SelrivelClient
import com.selrivel.selrivel_sdk.data.device.api.asb.AsbImuSelrivelApi
import com.selrivel.selrivel_sdk.data.device.source.asb.AsbImuSelrivelDeviceDataSource
import com.selrivel.selrivel_sdk.data.repository.ImuSelrivelRepository
import com.selrivel.selrivel_sdk.data.repository.impl.AsbImuSelrivelRepository
import com.selrivel.model.DeviceType

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/**
 * POWERSTEER and MOVING_ROVER get the SelriVel IMU repository. MOVING_BASE is served by the ASB
 * branches of other factories, but here it falls to else and throws
 * NonExistentRepositoryException, as does every other type.
 */
fun RepositoryFactory.createImuSelrivelRepository(
    deviceIp: String,
    deviceType: DeviceType,
    ioDispatcher: CoroutineDispatcher = Dispatchers.IO
): ImuSelrivelRepository = when (deviceType) {
    DeviceType.POWERSTEER, DeviceType.MOVING_ROVER -> AsbImuSelrivelRepository(
        AsbImuSelrivelDeviceDataSource(
            SelrivelClient.buildService(deviceIp, AsbImuSelrivelApi::class.java),
            ioDispatcher
        )
    )

    else -> throw NonExistentRepositoryException("${deviceType.typeName} devices doesn't support IMU SelriVel")
}
