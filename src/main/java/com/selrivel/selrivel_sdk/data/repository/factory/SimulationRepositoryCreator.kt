/*
 * Supplies the simulation repository, which exists only for the power steer, moving base and
 * moving rover types. Each of these gets the Asb simulation API for the device IP, wrapped in a
 * data source holding ioDispatcher and then in a repository.
 */
package com.selrivel.selrivel_sdk.data.repository.factory

import com.selrivel.exception.NonExistentRepositoryException
import com.selrivel.selrivel_sdk.data.device.SelrivelClient
import com.selrivel.selrivel_sdk.data.device.api.asb.AsbSimulationApi
import com.selrivel.selrivel_sdk.data.device.source.asb.AsbSimulationDeviceDataSource
import com.selrivel.selrivel_sdk.data.repository.SimulationRepository
import com.selrivel.selrivel_sdk.data.repository.impl.AsbSimulationRepository
import com.selrivel.model.DeviceType

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

internal fun RepositoryFactory.createSimulationRepository(
    deviceIp: String,
    deviceType: DeviceType,
    ioDispatcher: CoroutineDispatcher = Dispatchers.IO
): SimulationRepository =
    when (deviceType) {
        DeviceType.POWERSTEER, DeviceType.MOVING_BASE, DeviceType.MOVING_ROVER -> {
            val api = SelrivelClient.buildService(deviceIp, AsbSimulationApi::class.java)
            AsbSimulationRepository(AsbSimulationDeviceDataSource(api, ioDispatcher))
        }
        // Base, rover and control switch panel types are rejected here, so a RepositoryFactory
        // request for SimulationRepository on those devices throws NonExistentRepositoryException
        // instead of returning a repository.
        DeviceType.BASE, DeviceType.ROVER, DeviceType.CONTROL_SWITCH_PANEL ->
            throw NonExistentRepositoryException("${deviceType.name} device doesn't support simulation mode")
    }
