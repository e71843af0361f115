/*
 * Declares Retrofit suspend calls on a CSP device's config endpoint: GETs list the keys they want
 * as bare query names, and PUTs send a typed DTO body.
 */
package com.selrivel.selrivel_sdk.data.device.api.csp

import com.selrivel.selrivel_sdk.data.device.dto.csp.CspDeviceDto
import com.selrivel.selrivel_sdk.data.device.dto.csp.CspRebootDto
import com.selrivel.selrivel_sdk.data.device.dto.csp.CspStatusFlagsDto

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PUT

interface CspDeviceApi {

    @GET("config?device_id&device_mode")
    suspend fun getDeviceConfig(): CspDeviceDto

    @PUT("config")
    suspend fun putDeviceConfig(@Body device: CspDeviceDto): CspDeviceDto

    /**
     * Uses the same PUT target as putDeviceConfig, so only the body tells them apart; with no
     * argument it sends CspRebootDto().
     */
    @PUT("config")
    suspend fun reboot(@Body rebootTimeout: CspRebootDto = CspRebootDto()): CspRebootDto

    @GET("config?status_flags")
    suspend fun getStatusFlags(): CspStatusFlagsDto
}
