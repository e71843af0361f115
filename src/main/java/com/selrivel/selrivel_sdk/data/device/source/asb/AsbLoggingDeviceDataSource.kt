/*
 * Switches device logging by sending small JSON bodies of the form {"ECU": {param: value}} through
 * one raw-JSON PUT call. Each public method picks a key and value, runs the call on the injected
 * dispatcher, and returns only the response's success flag.
 */
package com.selrivel.selrivel_sdk.data.device.source.asb

import com.selrivel.selrivel_sdk.data.device.api.asb.AsbLoggingApi
import com.selrivel.selrivel_sdk.utils.toRequest
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.RequestBody

class AsbLoggingDeviceDataSource(
    private val rawJsonApi: AsbLoggingApi,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
) {
    /**
     * The value 1 is spliced in unquoted, so it reaches the device as a JSON number, unlike the
     * quoted "*" used by the per-level methods.
     */
    suspend fun disableAllLogging() = withContext(ioDispatcher) {
        rawJsonApi.putRawJson(requestBody("set_log_all_dis", "1")).isSuccessful
    }

    suspend fun enableAllLogging() = withContext(ioDispatcher) {
        rawJsonApi.putRawJson(requestBody("set_log_all_def", "1")).isSuccessful
    }

    suspend fun disableLogging() = withContext(ioDispatcher) {
        // The value is passed already quoted because requestBody inserts it verbatim; without the
        // inner quotes the body would hold a bare * and not be valid JSON.
        rawJsonApi.putRawJson(requestBody("set_logn_msg", "\"*\"")).isSuccessful
    }

    suspend fun enableErrorLogging() = withContext(ioDispatcher) {
        rawJsonApi.putRawJson(requestBody("set_loge_msg", "\"*\"")).isSuccessful
    }

    suspend fun enableWarningLogging() = withContext(ioDispatcher) {
        rawJsonApi.putRawJson(requestBody("set_logw_msg", "\"*\"")).isSuccessful
    }

    suspend fun enableInfoLogging() = withContext(ioDispatcher) {
        rawJsonApi.putRawJson(requestBody("set_logi_msg", "\"*\"")).isSuccessful
    }

    suspend fun enableDebugLogging() = withContext(ioDispatcher) {
        rawJsonApi.putRawJson(requestBody("set_logd_msg", "\"*\"")).isSuccessful
    }

    suspend fun enableVerboseLogging() = withContext(ioDispatcher) {
        rawJsonApi.putRawJson(requestBody("set_logv_msg", "\"*\"")).isSuccessful
    }

    /**
     * Builds the body by string interpolation with no escaping, so param must be a plain key and
     * value must already be valid JSON text.
     */
    private fun requestBody(param: String, value: String) = """
            {
                "ECU":
                {
                    "$param": $value
                }
            }
        """.trimIndent().toRequest()
}
