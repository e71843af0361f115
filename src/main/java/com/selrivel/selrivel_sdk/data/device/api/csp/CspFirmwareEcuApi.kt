/*
 * Declares Retrofit suspend POST calls for an ECU's firmware: a status query, a revert to factory,
 * and a file upload.
 */
package com.selrivel.selrivel_sdk.data.device.api.csp

import com.selrivel.selrivel_sdk.data.device.dto.csp.CspFirmwareEcuDto

import okhttp3.MultipartBody
import okhttp3.ResponseBody

import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

interface CspFirmwareEcuApi {

    @POST("status")
    suspend fun firmwareEcuStatus(): CspFirmwareEcuDto

    @POST("factory")
    suspend fun revertEcuToFactory(): ResponseBody

    @Multipart
    @POST("update")
    suspend fun firmwareEcuUpdate(@Part file: MultipartBody.Part): ResponseBody
}
