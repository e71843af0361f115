/*
 * Declares the Retrofit endpoints for steering calibration: reading and writing the steering
 * asymmetry value, reading the steering_cal status, and sending calibration commands. Reads are
 * GETs on ECU/config, and writes are PUTs on config with an EcuDto body.
 */
package com.selrivel.selrivel_sdk.data.device.api.asb

import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbSteeringCalibrationAsymmetryDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbSteeringCalibrationCommandResponseDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbSteeringCalibrationCommandWrapperDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbSteeringCalibrationStatusWrapperDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.EcuDto

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PUT

interface AsbSteeringCalibrationApi {

    @GET("ECU/config?steer_asymmetry")
    suspend fun getSteeringAsymmetry(): AsbSteeringCalibrationAsymmetryDto

    @PUT("config")
    suspend fun putSteeringAsymmetry(@Body asymmetry: EcuDto<AsbSteeringCalibrationAsymmetryDto>):
            EcuDto<AsbSteeringCalibrationAsymmetryDto>

    @GET("ECU/config?steering_cal")
    suspend fun getSteeringCalibrationStatus(): AsbSteeringCalibrationStatusWrapperDto

    /**
     * The command reply is parsed as a separate response DTO, not as the wrapper that was sent.
     * The status is read back through getSteeringCalibrationStatus.
     */
    @PUT("config")
    suspend fun putSteeringCalibrationCommand(@Body step: EcuDto<AsbSteeringCalibrationCommandWrapperDto>):
            EcuDto<AsbSteeringCalibrationCommandResponseDto>
}
