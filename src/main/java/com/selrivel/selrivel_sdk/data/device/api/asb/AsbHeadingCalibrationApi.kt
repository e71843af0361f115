/*
 * Reads the heading calibration state from the ECU page and sends calibration steps through the
 * shared config path, all as Retrofit suspend calls.
 */
package com.selrivel.selrivel_sdk.data.device.api.asb

import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbHeadingCalibrationCommandResponseDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbHeadingCalibrationCommandWrapperDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbHeadingCalibrationStateWrapperDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.EcuDto
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PUT

/**
 * Heading calibration of the steering: its state and the next step.
 */
interface AsbHeadingCalibrationApi {

    /**
     * The bare query name heading_cal selects which key comes back; the path is resolved against
     * the Retrofit base URL.
     */
    @GET("ECU/config?heading_cal")
    suspend fun getHeadingCalibrationState(): AsbHeadingCalibrationStateWrapperDto

    /**
     * Unlike the GET, the request and reply are wrapped in EcuDto, and the path has no ECU prefix.
     */
    @PUT("config")
    suspend fun putHeadingCalibrationStep(
        @Body command: EcuDto<AsbHeadingCalibrationCommandWrapperDto>
    ): EcuDto<AsbHeadingCalibrationCommandResponseDto>
}
