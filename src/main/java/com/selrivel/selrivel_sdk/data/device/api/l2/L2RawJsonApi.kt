/*
 * Reads and writes any receiver setting on the config endpoint as raw JSON text.
 */
package com.selrivel.selrivel_sdk.data.device.api.l2

import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PUT
import retrofit2.http.QueryName

/**
 * Any settings of the receiver, as raw JSON.
 */
interface L2RawJsonApi {

    /**
     * Each vararg string becomes a query name with no value, so ("rtk_mode", "rtcm_src") requests
     * config?rtk_mode&rtcm_src.
     */
    @GET("config")
    suspend fun getRawJson(@QueryName vararg params: String): Response<ResponseBody>

    /**
     * Because the reply is wrapped in Response, a non-2xx reply returns instead of throwing, so
     * callers must check isSuccessful.
     */
    @PUT("config")
    suspend fun putRawJson(@Body json: RequestBody): Response<ResponseBody>
}
