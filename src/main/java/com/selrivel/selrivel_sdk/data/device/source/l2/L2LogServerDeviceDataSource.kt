/*
 * Reads and writes the device's log server setting through the API, switching to an injected
 * dispatcher that defaults to Dispatchers.IO.
 */
package com.selrivel.selrivel_sdk.data.device.source.l2

import com.selrivel.selrivel_sdk.data.device.api.l2.L2LogServerApi
import com.selrivel.selrivel_sdk.data.device.dto.l2.L2LogServerDto
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class L2LogServerDeviceDataSource(
    private val logServerApi: L2LogServerApi,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
) {

    /**
     * The API result is returned as is, and its type is inferred.
     */
    suspend fun getLogServer() = withContext(ioDispatcher) {
        logServerApi.getLogServer()
    }

    /**
     * The DTO is passed through to the API without any checks.
     */
    suspend fun putLogServer(logServer: L2LogServerDto) = withContext(ioDispatcher) {
        logServerApi.putLogServer(logServer)
    }
}
