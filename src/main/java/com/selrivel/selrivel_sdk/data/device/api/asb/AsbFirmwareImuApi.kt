package com.selrivel.selrivel_sdk.data.device.api.asb

import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbFirmwareImu2Dto
import okhttp3.MultipartBody
import okhttp3.ResponseBody
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

/**
 * Firmware of the IMU on the steering: its version and an update upload.
 */
interface AsbFirmwareImuApi {

    @GET("ECU/config?imu_fw_version")
    suspend fun firmwareImuStatus(): AsbFirmwareImu2Dto

    @Multipart
    @POST("IMU/update")
    suspend fun firmwareImuUpdate(@Part file: MultipartBody.Part): ResponseBody
}
