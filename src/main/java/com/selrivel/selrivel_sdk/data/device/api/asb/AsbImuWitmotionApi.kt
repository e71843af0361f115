/*
 * Reads the Witmotion IMU settings from the ECU page and writes them back through the shared
 * config path.
 */
package com.selrivel.selrivel_sdk.data.device.api.asb

import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbImuWitmotionConfigDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.EcuDto
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PUT

/**
 * Filters and data rate of a Witmotion IMU on the steering.
 */
interface AsbImuWitmotionApi {

    /**
     * Four keys are requested as bare query names and come back together in one DTO.
     */
    @GET("ECU/config?imu_wm_k_filter&imu_wm_band&imu_wm_data_freq&imu_wm_acc_filter")
    suspend fun getImuConfig(): AsbImuWitmotionConfigDto

    /**
     * The write wraps the DTO in EcuDto, while the read returns it bare.
     */
    @PUT("config")
    suspend fun putImuConfig(@Body config: EcuDto<AsbImuWitmotionConfigDto>): EcuDto<AsbImuWitmotionConfigDto>
}
