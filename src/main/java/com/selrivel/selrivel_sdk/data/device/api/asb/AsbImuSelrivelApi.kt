/*
 * Reads and writes the ECU's IMU filter settings and reads its calibration quality, all as
 * Retrofit suspend calls.
 */
package com.selrivel.selrivel_sdk.data.device.api.asb

import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbImuSelrivelConfigDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbImuSelrivelQualityDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.EcuDto
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PUT

/**
 * Filters and calibration quality of the steering's own IMU.
 */
interface AsbImuSelrivelApi {

    /**
     * The roll, pitch and yaw filter keys are requested together, so one config DTO holds all
     * three.
     */
    @GET("ECU/config?imu_fb_roll_filt&imu_fb_pitch_filt&imu_fb_yaw_filt")
    suspend fun getImuConfig(): AsbImuSelrivelConfigDto

    /**
     * The same DTO is sent wrapped in EcuDto and comes back in that wrapper; the quality values
     * have no PUT.
     */
    @PUT("config")
    suspend fun putImuConfig(@Body config: EcuDto<AsbImuSelrivelConfigDto>): EcuDto<AsbImuSelrivelConfigDto>

    @GET("ECU/config?imu_fb_acc_cal_qual&imu_fb_gyro_cal_qual")
    suspend fun getImuQuality(): AsbImuSelrivelQualityDto
}
