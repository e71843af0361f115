/*
 * Chooses the RS232 repository for a device type. Base and rover devices get the L2
 * implementation, built on an L2Rs232Api service for the device IP; every other type is rejected
 * with NonExistentRepositoryException.
 */
package com.selrivel.selrivel_sdk.data.repository.factory

import com.selrivel.exception.NonExistentRepositoryException
import com.selrivel.selrivel_sdk.data.device.SelrivelClient
import com.selrivel.selrivel_sdk.data.device.api.l2.L2Rs232Api
import com.selrivel.selrivel_sdk.data.device.source.l2.L2Rs232DeviceDataSource
import com.selrivel.selrivel_sdk.data.repository.Rs232Repository
import com.selrivel.selrivel_sdk.data.repository.impl.L2Rs232Repository
import com.selrivel.model.DeviceType

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

internal fun RepositoryFactory.createRs232Repository(
    deviceIp: String,
    deviceType: DeviceType,
    ioDispatcher: CoroutineDispatcher = Dispatchers.IO
): Rs232Repository =
    when (deviceType) {
        // The data source receives ioDispatcher, which is Dispatchers.IO when the caller omits it,
        // and the repository wraps that data source.
        DeviceType.BASE, DeviceType.ROVER -> {
            val api = SelrivelClient.buildService(deviceIp, L2Rs232Api::class.java)
            L2Rs232Repository(L2Rs232DeviceDataSource(api, ioDispatcher))
        }
        // This when is an expression with no else, so the compiler requires every DeviceType case
        // to appear in one of the two groups.
        DeviceType.POWERSTEER,
        DeviceType.MOVING_BASE,
        DeviceType.MOVING_ROVER,
        DeviceType.CONTROL_SWITCH_PANEL ->
            throw NonExistentRepositoryException("${deviceType.typeName} device doesn't support RS232")
    }
