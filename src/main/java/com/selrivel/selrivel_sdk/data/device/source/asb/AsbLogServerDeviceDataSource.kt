/*
 * Reads and writes the log server setting through AsbLogServerApi, switching each call to
 * ioDispatcher so the calling coroutine is suspended rather than blocked.
 */
package com.selrivel.selrivel_sdk.data.device.source.asb

import com.selrivel.selrivel_sdk.data.device.api.asb.AsbLogServerApi
import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbLogServerDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.EcuDto
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AsbLogServerDeviceDataSource(
    private val logServerApi: AsbLogServerApi,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
) {
    suspend fun getLogServer(): AsbLogServerDto = withContext(ioDispatcher) {
        logServerApi.getLogServer()
    }

    /**
     * The EcuDto-wrapped value goes to the API as given, and the API's reply, not the argument, is
     * returned.
     */
    suspend fun putLogServer(logServer: EcuDto<AsbLogServerDto>): EcuDto<AsbLogServerDto> =
        withContext(ioDispatcher) { logServerApi.putLogServer(logServer) }
}
