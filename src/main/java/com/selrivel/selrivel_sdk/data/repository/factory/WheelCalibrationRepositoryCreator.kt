/*
 * Builds the wheel calibration repository from two data sources on the same device address: one
 * over the power steer API and one over the wheel calibration API. Only POWERSTEER and
 * MOVING_ROVER are supported; other types throw.
 */
package com.selrivel.selrivel_sdk.data.repository.factory

import com.selrivel.exception.NonExistentRepositoryException
import com.selrivel.selrivel_sdk.data.device.SelrivelClient
import com.selrivel.selrivel_sdk.data.device.api.asb.AsbPowerSteerApi
import com.selrivel.selrivel_sdk.data.device.api.asb.AsbWheelCalibrationApi
import com.selrivel.selrivel_sdk.data.device.source.asb.AsbPowerSteerDeviceDataSource
import com.selrivel.selrivel_sdk.data.device.source.asb.AsbWheelCalibrationDeviceDataSource
import com.selrivel.selrivel_sdk.data.repository.WheelCalibrationRepository
import com.selrivel.selrivel_sdk.data.repository.impl.AsbWheelCalibrationRepository
import com.selrivel.model.DeviceType
import com.selrivel.model.VersionRest
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

fun RepositoryFactory.createWheelCalibrationRepository(
    deviceIp: String,
    deviceType: DeviceType,
    versionRest: VersionRest,
    ioDispatcher: CoroutineDispatcher = Dispatchers.IO
): WheelCalibrationRepository {
    return when (deviceType) {
        DeviceType.POWERSTEER,
        DeviceType.MOVING_ROVER -> {
            // The power steer service gets no versionRest argument; only the wheel calibration
            // service below receives the requested version.
            val powerSteerService = SelrivelClient.buildService(
                baseUrl = deviceIp,
                serviceClass = AsbPowerSteerApi::class.java
            )
            val powerSteerDeviceSource = AsbPowerSteerDeviceDataSource(powerSteerService, ioDispatcher)

            val wheelCalibVersionedService = SelrivelClient.buildService(
                baseUrl = deviceIp,
                serviceClass = AsbWheelCalibrationApi::class.java,
                versionRest = versionRest
            )
            val wheelCalibDeviceSource = AsbWheelCalibrationDeviceDataSource(wheelCalibVersionedService, ioDispatcher)
            // The repository receives both sources, so its calls can reach both the power steer
            // API and the wheel calibration API of the same device.
            AsbWheelCalibrationRepository(powerSteerDeviceSource, wheelCalibDeviceSource)
        }
        DeviceType.BASE,
        DeviceType.ROVER,
        DeviceType.MOVING_BASE,
        DeviceType.CONTROL_SWITCH_PANEL -> {
            throw NonExistentRepositoryException("${deviceType.name} device doesn't support wheel calibration")
        }
    }
}
