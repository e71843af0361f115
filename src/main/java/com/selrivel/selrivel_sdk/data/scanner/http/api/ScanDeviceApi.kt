/*
 * Retrofit service with two suspending GET calls, each returning its response body parsed as a
 * ScanDeviceDto.
 */
package com.selrivel.selrivel_sdk.data.scanner.http.api

import com.selrivel.selrivel_sdk.data.scanner.dto.ScanDeviceDto
import retrofit2.http.GET

interface ScanDeviceApi {

    @GET("api/v1.0/config?device_id&device_mode")
    suspend fun getDeviceL2(): ScanDeviceDto

    @GET("api/device")
    suspend fun getDevice(): ScanDeviceDto
}
