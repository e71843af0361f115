/*
 * Builds the steering calibration repository in the same three steps as the other creators in this
 * package: a calibration API service bound to the device address, a data source that runs its
 * calls on the given dispatcher, and the repository over that source.
 */
package com.selrivel.selrivel_sdk.data.repository.factory

import com.selrivel.exception.NonExistentRepositoryException
import com.selrivel.selrivel_sdk.data.device.SelrivelClient
import com.selrivel.selrivel_sdk.data.device.api.asb.AsbSteeringCalibrationApi
import com.selrivel.selrivel_sdk.data.device.source.asb.AsbSteeringCalibrationDeviceDataSource
import com.selrivel.selrivel_sdk.data.repository.SteeringCalibrationRepository
import com.selrivel.selrivel_sdk.data.repository.impl.AsbSteeringCalibrationRepository
import com.selrivel.model.DeviceType
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

fun RepositoryFactory.createSteeringCalibrationRepository(
    deviceIp: String,
    deviceType: DeviceType,
    ioDispatcher: CoroutineDispatcher = Dispatchers.IO
): SteeringCalibrationRepository {
    // The when has no else branch, so a new DeviceType value will not compile here until it is put
    // in either the supported group or the throwing group.
    return when (deviceType) {
        DeviceType.POWERSTEER,
        DeviceType.MOVING_ROVER,
        DeviceType.MOVING_BASE -> {
            val service = SelrivelClient.buildService(
                baseUrl = deviceIp,
                serviceClass = AsbSteeringCalibrationApi::class.java,
            )
            val deviceSource = AsbSteeringCalibrationDeviceDataSource(service, ioDispatcher)
            AsbSteeringCalibrationRepository(deviceSource)
        }
        DeviceType.BASE,
        DeviceType.ROVER,
        DeviceType.CONTROL_SWITCH_PANEL -> {
            throw NonExistentRepositoryException("${deviceType.name} device doesn't support steering calibration")
        }
    }
}
