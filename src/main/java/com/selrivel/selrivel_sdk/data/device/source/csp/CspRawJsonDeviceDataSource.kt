/*
 * Sends raw JSON strings to the device API and reads raw JSON back. Each call runs on the injected
 * dispatcher, which defaults to Dispatchers.IO, rather than on the caller's context.
 */
package com.selrivel.selrivel_sdk.data.device.source.csp

import com.selrivel.selrivel_sdk.data.device.api.csp.CspRawJsonApi
import com.selrivel.selrivel_sdk.utils.toBody
import com.selrivel.selrivel_sdk.utils.toRequest
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class CspRawJsonDeviceDataSource(
    private val rawJsonApi: CspRawJsonApi,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
) {

    suspend fun getRawJson(vararg requestParams: String) = withContext(ioDispatcher) {
        // The spread copies the varargs into a new array for the API. The response then passes
        // through toBody before it is returned.
        rawJsonApi.getRawJson(arrayOf(*requestParams)).toBody()
    }

    suspend fun putRawJson(json: String) = withContext(ioDispatcher) {
        rawJsonApi.putRawJson(json.toRequest()).toBody()
    }
}
