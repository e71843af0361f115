/*
 * Gives L2 devices the same config calls as CspDeviceApi, with the same paths and query names but
 * L2 DTOs.
 */
package com.selrivel.selrivel_sdk.data.device.api.l2

import com.selrivel.selrivel_sdk.data.device.dto.l2.L2DeviceDto
import com.selrivel.selrivel_sdk.data.device.dto.l2.L2RebootDto
import com.selrivel.selrivel_sdk.data.device.dto.l2.L2StatusFlagsDto

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PUT

interface L2DeviceApi {

    @GET("config?device_id&device_mode")
    suspend fun getDeviceConfig(): L2DeviceDto

    @PUT("config")
    suspend fun putDeviceConfig(@Body device: L2DeviceDto): L2DeviceDto

    /**
     * Shares the PUT config target with putDeviceConfig, so only the body tells them apart; with
     * no argument it sends L2RebootDto().
     */
    @PUT("config")
    suspend fun reboot(@Body rebootTimeout: L2RebootDto = L2RebootDto()): L2RebootDto

    @GET("config?status_flags")
    suspend fun getStatusFlags(): L2StatusFlagsDto
}
