/*
 * Builds the positioning repository for the powersteer and moving rover/base devices. An
 * AsbPositioningApi service at the device IP feeds a data source on the given dispatcher, which
 * the repository wraps. BASE, ROVER and the control switch panel throw
 * NonExistentRepositoryException.
 */
package com.selrivel.selrivel_sdk.data.repository.factory

import com.selrivel.exception.NonExistentRepositoryException
import com.selrivel.selrivel_sdk.data.device.SelrivelClient
import com.selrivel.selrivel_sdk.data.device.api.asb.AsbPositioningApi
import com.selrivel.selrivel_sdk.data.device.source.asb.AsbPositioningDeviceDataSource
import com.selrivel.selrivel_sdk.data.repository.PositioningRepository
import com.selrivel.selrivel_sdk.data.repository.impl.AsbPositioningRepository
import com.selrivel.model.DeviceType
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/**
 * Callers can swap the dispatcher the data source runs its IO on; it defaults to Dispatchers.IO.
 */
internal fun RepositoryFactory.createPositioningRepository(
    deviceIp: String,
    deviceType: DeviceType,
    ioDispatcher: CoroutineDispatcher = Dispatchers.IO
): PositioningRepository? {
    return when (deviceType) {
        DeviceType.POWERSTEER, DeviceType.MOVING_ROVER, DeviceType.MOVING_BASE -> {
            AsbPositioningRepository(
                AsbPositioningDeviceDataSource(
                    SelrivelClient.buildService(deviceIp, AsbPositioningApi::class.java),
                    ioDispatcher
                )
            )
        }

        // The thrown message names the enum constant, for example "ROVER device doesn't support
        // positioning settings".
        DeviceType.BASE, DeviceType.ROVER, DeviceType.CONTROL_SWITCH_PANEL ->
            throw NonExistentRepositoryException("${deviceType.name} device doesn't support positioning settings")
    }
}
