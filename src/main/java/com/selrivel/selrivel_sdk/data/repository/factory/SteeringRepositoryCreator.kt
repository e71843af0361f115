/*
 * Builds the steering repository, choosing its implementation by both device type and REST
 * version. For supported devices the steering API service is built with the requested version.
 * V1_0 pairs that service with the non-V2 data source and repository, while V2_0 pairs it with the
 * V2 ones. Unsupported types throw.
 */
package com.selrivel.selrivel_sdk.data.repository.factory

import com.selrivel.exception.NonExistentRepositoryException
import com.selrivel.selrivel_sdk.data.device.SelrivelClient
import com.selrivel.selrivel_sdk.data.device.api.asb.AsbSteeringApi
import com.selrivel.selrivel_sdk.data.device.source.asb.AsbSteeringDeviceDataSource
import com.selrivel.selrivel_sdk.data.device.source.asb.AsbSteeringV2DeviceDataSource
import com.selrivel.selrivel_sdk.data.repository.SteeringRepository
import com.selrivel.selrivel_sdk.data.repository.impl.AsbSteeringRepository
import com.selrivel.selrivel_sdk.data.repository.impl.AsbSteeringV2Repository
import com.selrivel.model.DeviceType
import com.selrivel.model.VersionRest
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

fun RepositoryFactory.createSteeringRepository(
    deviceIp: String,
    deviceType: DeviceType,
    versionRest: VersionRest,
    ioDispatcher: CoroutineDispatcher = Dispatchers.IO
): SteeringRepository {
    return when (deviceType) {
        // Only POWERSTEER and MOVING_ROVER are supported; unlike the adjustment and calibration
        // creators, MOVING_BASE falls into the throwing group here.
        DeviceType.POWERSTEER,
        DeviceType.MOVING_ROVER -> {
            when (versionRest) {
                VersionRest.V1_0 -> {
                    val service = SelrivelClient.buildService(
                        baseUrl = deviceIp,
                        serviceClass = AsbSteeringApi::class.java,
                        versionRest = versionRest
                    )
                    val deviceSource = AsbSteeringDeviceDataSource(service, ioDispatcher)
                    AsbSteeringRepository(deviceSource)
                }
                // Both versions use the same API class; only the versionRest passed to
                // buildService and the data source and repository types differ, so a new
                // VersionRest value must get its own branch before this compiles.
                VersionRest.V2_0 -> {
                    val service = SelrivelClient.buildService(
                        baseUrl = deviceIp,
                        serviceClass = AsbSteeringApi::class.java,
                        versionRest = versionRest
                    )
                    val deviceSource = AsbSteeringV2DeviceDataSource(service, ioDispatcher)
                    AsbSteeringV2Repository(deviceSource)
                }
            }
        }
        DeviceType.BASE,
        DeviceType.ROVER,
        DeviceType.MOVING_BASE,
        DeviceType.CONTROL_SWITCH_PANEL -> {
            throw NonExistentRepositoryException("${deviceType.name} device doesn't support steering adjustment")
        }
    }
}
