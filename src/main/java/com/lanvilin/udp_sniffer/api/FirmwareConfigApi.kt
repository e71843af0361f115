/*
 * Retrofit endpoints for device firmware: read the status, upload an image as one multipart part,
 * and reset to factory settings. Each call parses the reply body into a FirmwareConfig.
 */
package com.lanvilin.udp_sniffer.api

import com.lanvilin.udp_sniffer.entity.FirmwareConfig
import okhttp3.MultipartBody
import retrofit2.Call
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

interface FirmwareConfigApi {

    @POST("status")
    fun firmwareStatus(): Call<FirmwareConfig>


    @Multipart
    @POST("update")
    fun firmwareUpdate(
        @Part file: MultipartBody.Part
    ): Call<FirmwareConfig>


    @POST("factory")
    fun firmwareFactory(): Call<FirmwareConfig>

}
