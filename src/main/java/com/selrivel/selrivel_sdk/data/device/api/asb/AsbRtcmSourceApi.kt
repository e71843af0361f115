/*
 * Reads and writes the ECU's RTCM source setting as Retrofit suspend calls.
 */
package com.selrivel.selrivel_sdk.data.device.api.asb

import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbRtcmSourceDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.EcuDto
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PUT

/**
 * Where the steering takes its RTCM corrections from.
 */
interface AsbRtcmSourceApi {

    /**
     * Only the single key rtcm_src is requested.
     */
    @GET("ECU/config?rtcm_src")
    suspend fun getRtcmSource(): AsbRtcmSourceDto

    /**
     * The write is wrapped in EcuDto, so its body has a different shape from the GET reply.
     */
    @PUT("config")
    suspend fun putRtcmSource(@Body rtcmSource: EcuDto<AsbRtcmSourceDto>): EcuDto<AsbRtcmSourceDto>
}
