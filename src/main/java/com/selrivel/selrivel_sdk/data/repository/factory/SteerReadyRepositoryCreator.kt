/*
 * Supplies the steer ready repository for the power steer, moving base and moving rover types. It
 * builds an AsbSteerReadyApi service for the device IP and wraps it in a data source that holds
 * ioDispatcher, with a repository over that.
 */
package com.selrivel.selrivel_sdk.data.repository.factory

import com.selrivel.exception.NonExistentRepositoryException
import com.selrivel.selrivel_sdk.data.device.SelrivelClient
import com.selrivel.selrivel_sdk.data.device.api.asb.AsbSteerReadyApi
import com.selrivel.selrivel_sdk.data.device.source.asb.AsbSteerReadyDeviceDataSource
import com.selrivel.selrivel_sdk.data.repository.SteerReadyRepository
import com.selrivel.selrivel_sdk.data.repository.impl.AsbSteerReadyRepository
import com.selrivel.model.DeviceType

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

internal fun RepositoryFactory.createSteerReadyRepository(
    deviceIp: String,
    deviceType: DeviceType,
    ioDispatcher: CoroutineDispatcher = Dispatchers.IO
): SteerReadyRepository =
    when (deviceType) {
        DeviceType.POWERSTEER, DeviceType.MOVING_BASE, DeviceType.MOVING_ROVER -> {
            val api = SelrivelClient.buildService(deviceIp, AsbSteerReadyApi::class.java)
            AsbSteerReadyRepository(AsbSteerReadyDeviceDataSource(api, ioDispatcher))
        }
        // Any other type throws NonExistentRepositoryException. Since this when has no else, a
        // newly added DeviceType must be sorted into one of the two groups before it compiles.
        DeviceType.BASE, DeviceType.ROVER, DeviceType.CONTROL_SWITCH_PANEL ->
            throw NonExistentRepositoryException("${deviceType.name} device doesn't support steer ready settings")
    }
