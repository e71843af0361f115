/*
 * Gets and sets the receiver's rtcm_src key on the config endpoint, with L2RtcmSourceDto as both
 * the request body and the decoded reply.
 */
package com.selrivel.selrivel_sdk.data.device.api.l2

import com.selrivel.selrivel_sdk.data.device.dto.l2.L2RtcmSourceDto
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PUT

/**
 * Where the receiver takes its RTCM corrections from.
 */
interface L2RtcmSourceApi {

    @GET("config?rtcm_src")
    suspend fun getRtcmSource(): L2RtcmSourceDto

    @PUT("config")
    suspend fun putRtcmSource(@Body rtcmSource: L2RtcmSourceDto): L2RtcmSourceDto
}
