/*
 * Runs the device Wi-Fi credential read and write of the wrapped API on an injected dispatcher,
 * Dispatchers.IO unless another is given, so callers may suspend from any thread.
 */
package com.selrivel.selrivel_sdk.data.device.source.l2

import com.selrivel.selrivel_sdk.data.device.api.l2.L2WifiCredentialsApi
import com.selrivel.selrivel_sdk.data.device.dto.l2.L2WifiCredentialsDto
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class L2WifiCredentialsDeviceDataSource(
    private val wifiApi: L2WifiCredentialsApi,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
) {
    suspend fun getWifiCredentials(): L2WifiCredentialsDto = withContext(ioDispatcher) {
        wifiApi.getWifiCredentials()
    }

    /**
     * Hands back the DTO the API replies with, which need not be the one sent.
     */
    suspend fun putWifiCredentials(wifiCredentials: L2WifiCredentialsDto): L2WifiCredentialsDto = withContext(ioDispatcher) {
        wifiApi.putWifiCredentials(wifiCredentials)
    }
}
