/*
 * Builds the mission planner repository for a device. For the three device types that support it,
 * a service for AsbMissionPlanerApi is built at the device's IP, wrapped in a data source that
 * runs on the given dispatcher, and that source is wrapped in the repository. Every other type
 * throws NonExistentRepositoryException.
 */
package com.selrivel.selrivel_sdk.data.repository.factory

import com.selrivel.exception.NonExistentRepositoryException
import com.selrivel.selrivel_sdk.data.device.SelrivelClient
import com.selrivel.selrivel_sdk.data.device.api.asb.AsbMissionPlanerApi
import com.selrivel.selrivel_sdk.data.device.source.asb.AsbMissionPlanerDeviceDataSource
import com.selrivel.selrivel_sdk.data.repository.MissionPlanerRepository
import com.selrivel.selrivel_sdk.data.repository.impl.AsbMissionPlanerRepository
import com.selrivel.model.DeviceType
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/**
 * Each call constructs a new data source and repository. The body uses none of the receiver's
 * members.
 */
internal fun RepositoryFactory.createMissionPlanerRepository(
    deviceIp: String,
    deviceType: DeviceType,
    ioDispatcher: CoroutineDispatcher = Dispatchers.IO
): MissionPlanerRepository? {
    return when (deviceType) {
        DeviceType.POWERSTEER, DeviceType.MOVING_ROVER, DeviceType.MOVING_BASE -> {
            AsbMissionPlanerRepository(
                AsbMissionPlanerDeviceDataSource(
                    SelrivelClient.buildService(deviceIp, AsbMissionPlanerApi::class.java),
                    ioDispatcher,
                )
            )
        }

        // The thrown message is built from the type's typeName property, not its enum name.
        DeviceType.BASE,
        DeviceType.ROVER,
        DeviceType.CONTROL_SWITCH_PANEL -> throw NonExistentRepositoryException("${deviceType.typeName} device doesn't support Mission Planer")
    }
}
