/*
 * Reads and writes the device's Wi-Fi credentials through the API on an injected dispatcher, which
 * defaults to Dispatchers.IO.
 */
package com.selrivel.selrivel_sdk.data.device.source.csp

import com.selrivel.selrivel_sdk.data.device.api.csp.CspWifiCredentialsApi
import com.selrivel.selrivel_sdk.data.device.dto.csp.CspWifiCredentialsDto
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class CspWifiCredentialsDeviceDataSource(
    private val wifiApi: CspWifiCredentialsApi,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
) {

    /**
     * Returns the API result unchanged; the return type is inferred from the call.
     */
    suspend fun getWifiCredentials() = withContext(ioDispatcher) {
        wifiApi.getWifiCredentials()
    }

    /**
     * The DTO goes to the API exactly as given, with no checks here.
     */
    suspend fun putWifiCredentials(wifiCredentials: CspWifiCredentialsDto) = withContext(ioDispatcher) {
        wifiApi.putWifiCredentials(wifiCredentials)
    }
}
