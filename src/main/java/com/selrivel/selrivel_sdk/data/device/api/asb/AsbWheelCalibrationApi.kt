/*
 * Declares the Retrofit endpoints for wheel-angle calibration: steering scale, dead band and
 * maximum steering angle. GETs query ECU/config by key, and PUTs send an EcuDto-wrapped body to
 * config.
 */
package com.selrivel.selrivel_sdk.data.device.api.asb

import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbSteerMaxAngleDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbWheelCalibrationDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbWheelDeadbandDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.EcuDto

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PUT

interface AsbWheelCalibrationApi {

    @GET("ECU/config?steer_scale&steer_maxangle")
    suspend fun getWheelCalibration(): AsbWheelCalibrationDto

    @PUT("config")
    suspend fun putWheelCalibration(@Body wheelCalibration: EcuDto<AsbWheelCalibrationDto>):
            EcuDto<AsbWheelCalibrationDto>

    @GET("ECU/config?steer_deadband")
    suspend fun getWheelDeadband(): AsbWheelDeadbandDto

    @PUT("config")
    suspend fun putWheelDeadband(@Body deadband: EcuDto<AsbWheelDeadbandDto>):
            EcuDto<AsbWheelDeadbandDto>

    /**
     * getWheelCalibration also returns steer_maxangle, so this request reads that one key on its
     * own.
     */
    @GET("ECU/config?steer_maxangle")
    suspend fun getSteerMaxAngle(): AsbSteerMaxAngleDto

    @PUT("config")
    suspend fun putSteerMaxAngle(@Body steerMaxAngleDto: EcuDto<AsbSteerMaxAngleDto>):
            EcuDto<AsbSteerMaxAngleDto>
}
