/*
 * Forwards the receiver's device-config, status-flag and reboot calls to the API on a
 * constructor-supplied dispatcher, returning the replies unchanged.
 */
package com.selrivel.selrivel_sdk.data.device.source.l2

import com.selrivel.selrivel_sdk.data.device.api.l2.L2DeviceApi
import com.selrivel.selrivel_sdk.data.device.dto.l2.L2DeviceDto
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The receiver's device settings, status flags and reboot. Every call runs on ioDispatcher.
 */
class L2DeviceConfigDeviceDataSource(
    private val deviceApi: L2DeviceApi,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
) {
    suspend fun getDeviceConfig() = withContext(ioDispatcher) { deviceApi.getDeviceConfig() }

    /**
     * Unlike the steering's data source, the DTO goes out bare, with no page wrapper.
     */
    suspend fun putDeviceConfig(device: L2DeviceDto) =
        withContext(ioDispatcher) { deviceApi.putDeviceConfig(device) }

    suspend fun getStatusFlags() = withContext(ioDispatcher) { deviceApi.getStatusFlags() }

    /**
     * A failed request is rethrown to the caller from inside withContext.
     */
    suspend fun reboot() = withContext(ioDispatcher) { deviceApi.reboot() }
}
