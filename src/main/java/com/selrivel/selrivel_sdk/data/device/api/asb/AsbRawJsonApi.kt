package com.selrivel.selrivel_sdk.data.device.api.asb

import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.QueryName

/**
 * Any settings of a page of the steering, as raw JSON.
 */
interface AsbRawJsonApi {

    @GET("{page}/config")
    suspend fun getRawJson(@Path("page") page: String, @QueryName vararg params: String): Response<ResponseBody>

    @PUT("config")
    suspend fun putRawJson(@Body json: RequestBody): Response<ResponseBody>
}
