/*
 * Builds a heading calibration repository only for MOVING_ROVER. It wires an Asb heading
 * calibration service from SelrivelClient at the device IP into a data source on the given
 * dispatcher, and wraps that in the repository.
 */
package com.selrivel.selrivel_sdk.data.repository.factory

import com.selrivel.exception.NonExistentRepositoryException
import com.selrivel.selrivel_sdk.data.device.SelrivelClient
import com.selrivel.selrivel_sdk.data.device.api.asb.AsbHeadingCalibrationApi
import com.selrivel.selrivel_sdk.data.device.source.asb.AsbHeadingCalibrationDeviceDataSource
import com.selrivel.selrivel_sdk.data.repository.HeadingCalibrationRepository
import com.selrivel.selrivel_sdk.data.repository.impl.AsbHeadingCalibrationRepository
import com.selrivel.model.DeviceType

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

fun RepositoryFactory.createHeadingCalibrationRepository(
    deviceIp: String,
    deviceType: DeviceType,
    ioDispatcher: CoroutineDispatcher = Dispatchers.IO
): HeadingCalibrationRepository = when (deviceType) {
    // MOVING_ROVER is the only accepted type. POWERSTEER and MOVING_BASE, which the other Asb
    // factories accept, fall to else and throw NonExistentRepositoryException with the type's
    // typeName.
    DeviceType.MOVING_ROVER -> AsbHeadingCalibrationRepository(
        AsbHeadingCalibrationDeviceDataSource(
            SelrivelClient.buildService(deviceIp, AsbHeadingCalibrationApi::class.java),
            ioDispatcher
        )
    )

    else -> throw NonExistentRepositoryException("${deviceType.typeName} devices doesn't support heading calibration config")
}
