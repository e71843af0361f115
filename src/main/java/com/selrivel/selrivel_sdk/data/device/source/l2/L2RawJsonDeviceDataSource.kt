/*
 * Moves raw JSON calls onto the injected dispatcher and turns each API result into a String with
 * toBody; putRawJson first wraps the text with toRequest.
 */
package com.selrivel.selrivel_sdk.data.device.source.l2

import com.selrivel.selrivel_sdk.data.device.api.l2.L2RawJsonApi
import com.selrivel.selrivel_sdk.utils.toBody
import com.selrivel.selrivel_sdk.utils.toRequest
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class L2RawJsonDeviceDataSource(
    private val rawJsonApi: L2RawJsonApi,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
) {

    /**
     * The spread operator passes each array element as its own vararg, so an empty array sends no
     * parameters.
     */
    suspend fun getRawJson(requestParams: Array<String>): String =
        withContext(ioDispatcher) { rawJsonApi.getRawJson(*requestParams).toBody() }

    suspend fun putRawJson(json: String): String =
        withContext(ioDispatcher) { rawJsonApi.putRawJson(json.toRequest()).toBody() }

}
