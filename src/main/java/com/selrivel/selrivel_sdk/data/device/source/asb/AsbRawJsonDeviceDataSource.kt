/*
 * Exposes a raw-JSON device API as suspending calls that run on an injectable dispatcher,
 * defaulting to IO. Both calls hand back the response as a string through toBody.
 */
package com.selrivel.selrivel_sdk.data.device.source.asb

import com.selrivel.selrivel_sdk.data.device.api.asb.AsbRawJsonApi
import com.selrivel.selrivel_sdk.utils.toBody
import com.selrivel.selrivel_sdk.utils.toRequest
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AsbRawJsonDeviceDataSource(
    private val rawJsonApi: AsbRawJsonApi,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
) {
    suspend fun getRawJson(page: String, requestParams: Array<String>): String = withContext(ioDispatcher) {
        // The spread operator passes each array element as a separate vararg argument, so an empty
        // array adds no parameters after the page.
        rawJsonApi.getRawJson(page, *requestParams).toBody()
    }

    suspend fun putRawJson(json: String): String = withContext(ioDispatcher) {
        rawJsonApi.putRawJson(json.toRequest()).toBody()
    }
}
