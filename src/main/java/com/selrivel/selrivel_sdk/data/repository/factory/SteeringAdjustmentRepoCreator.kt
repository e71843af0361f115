/*
 * Builds the steering adjustment repository for one device. For device types that support it, a
 * steering adjustment API service is built against the device address and wrapped in a data source
 * that runs on the given dispatcher, and that source is handed to the repository. Other device
 * types get an exception instead of a repository.
 */
package com.selrivel.selrivel_sdk.data.repository.factory

import com.selrivel.exception.NonExistentRepositoryException
import com.selrivel.selrivel_sdk.data.device.SelrivelClient
import com.selrivel.selrivel_sdk.data.device.api.asb.AsbSteeringAdjustmentApi
import com.selrivel.selrivel_sdk.data.device.source.asb.AsbSteeringAdjustmentDeviceDataSource
import com.selrivel.selrivel_sdk.data.repository.SteeringAdjustmentRepository
import com.selrivel.selrivel_sdk.data.repository.impl.AsbSteeringAdjustmentRepository
import com.selrivel.model.DeviceType
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

fun RepositoryFactory.createSteeringAdjustmentRepository(
    deviceIp: String,
    deviceType: DeviceType,
    ioDispatcher: CoroutineDispatcher = Dispatchers.IO
): SteeringAdjustmentRepository {
    return when (deviceType) {
        DeviceType.POWERSTEER,
        DeviceType.MOVING_ROVER,
        DeviceType.MOVING_BASE -> {
            val service = SelrivelClient.buildService(
                baseUrl = deviceIp,
                serviceClass = AsbSteeringAdjustmentApi::class.java,
            )
            val deviceSource = AsbSteeringAdjustmentDeviceDataSource(service, ioDispatcher)
            AsbSteeringAdjustmentRepository(deviceSource)
        }
        // This branch throws rather than returning null, so callers must be ready for
        // NonExistentRepositoryException when the type is BASE, ROVER or CONTROL_SWITCH_PANEL.
        DeviceType.BASE,
        DeviceType.ROVER,
        DeviceType.CONTROL_SWITCH_PANEL -> {
            throw NonExistentRepositoryException("${deviceType.name} device doesn't support steering adjustment")
        }
    }
}
