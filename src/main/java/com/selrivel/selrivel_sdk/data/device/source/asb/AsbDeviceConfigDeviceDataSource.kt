/*
 * Switches context before each steering device API call, so the request leaves the caller's
 * dispatcher, and returns the API's reply unchanged. The dispatcher is a constructor parameter
 * that defaults to Dispatchers.IO, so tests can pass their own.
 */
package com.selrivel.selrivel_sdk.data.device.source.asb

import com.selrivel.selrivel_sdk.data.device.api.asb.AsbDeviceApi
import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbDeviceDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.EcuDto
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The steering's device settings, status flags and reboot. Every call runs on ioDispatcher.
 */
class AsbDeviceConfigDeviceDataSource(
    private val deviceApi: AsbDeviceApi,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
) {
    /**
     * Errors from the API call, such as HTTP or network failures, are rethrown to the caller.
     */
    suspend fun getDeviceConfig() = withContext(ioDispatcher) { deviceApi.getDeviceConfig() }

    /**
     * The setting goes out wrapped in EcuDto, as the API method requires.
     */
    suspend fun putDeviceConfig(device: EcuDto<AsbDeviceDto>) =
        withContext(ioDispatcher) { deviceApi.putDeviceConfig(device) }

    suspend fun getStatusFlags() = withContext(ioDispatcher) { deviceApi.getStatusFlags() }

    suspend fun reboot() = withContext(ioDispatcher) { deviceApi.reboot() }
}
