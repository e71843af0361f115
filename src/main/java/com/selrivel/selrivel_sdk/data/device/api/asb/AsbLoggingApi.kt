package com.selrivel.selrivel_sdk.data.device.api.asb

import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.PUT

/**
 * Log levels of the steering, set through raw JSON.
 */
interface AsbLoggingApi {

    @PUT("config")
    suspend fun putRawJson(@Body json: RequestBody): Response<ResponseBody>
}
