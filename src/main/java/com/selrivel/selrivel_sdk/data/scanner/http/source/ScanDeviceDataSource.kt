/*
 * Runs both ScanDeviceApi requests on an injected dispatcher that defaults to Dispatchers.IO, so
 * callers may invoke them from any context.
 */
package com.selrivel.selrivel_sdk.data.scanner.http.source

import com.selrivel.selrivel_sdk.data.scanner.dto.ScanDeviceDto
import com.selrivel.selrivel_sdk.data.scanner.http.api.ScanDeviceApi
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ScanDeviceDataSource(
    private val deviceApi: ScanDeviceApi,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
) {
    /**
     * withContext suspends the caller until the request returns, and API exceptions reach the
     * caller unchanged.
     */
    suspend fun getDeviceL2(): ScanDeviceDto = withContext(ioDispatcher) {
        deviceApi.getDeviceL2()
    }

    suspend fun getDevice(): ScanDeviceDto = withContext(ioDispatcher) {
        deviceApi.getDevice()
    }
}
