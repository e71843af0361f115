package com.selrivel.selrivel_sdk.data.device.api.asb

import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbFirmwareEcuDto
import okhttp3.MultipartBody
import okhttp3.ResponseBody
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

/**
 * Firmware of the steering ECU: its status, an update upload and the return to the factory image.
 */
interface AsbFirmwareEcuApi {

    @POST("status")
    suspend fun firmwareEcuStatus(): AsbFirmwareEcuDto

    @POST("factory")
    suspend fun revertEcuToFactory(): ResponseBody

    @Multipart
    @POST("update")
    suspend fun firmwareEcuUpdate(@Part file: MultipartBody.Part): ResponseBody
}
