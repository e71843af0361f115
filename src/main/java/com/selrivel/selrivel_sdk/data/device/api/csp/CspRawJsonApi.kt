package com.selrivel.selrivel_sdk.data.device.api.csp

import okhttp3.RequestBody
import okhttp3.ResponseBody

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PUT
import retrofit2.http.QueryName

/**
 * Raw, untyped access to a CSP device's `config` endpoint.
 *
 * Works with plain `okhttp3.RequestBody` and `okhttp3.ResponseBody` instead
 * of typed DTOs, so config keys can be chosen at runtime.
 */
interface CspRawJsonApi {
    /**
     * Each entry becomes a bare query name: ["a","b"] gives config?a&b.
     */
    @GET("config")
    suspend fun getRawJson(@QueryName params: Array<String>): Response<ResponseBody>

    /**
     * Response wrapping returns HTTP errors instead of throwing.
     */
    @PUT("config")
    suspend fun putRawJson(@Body json: RequestBody): Response<ResponseBody>
}
