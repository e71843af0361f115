/*
 * Reads and writes ECU device settings. Each GET names fields in its query without values and
 * decodes the bare DTO. Each PUT sends its DTO wrapped in EcuDto to config and decodes the reply
 * as the same wrapper.
 */
package com.selrivel.selrivel_sdk.data.device.api.asb

import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbDeviceDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbRebootDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbStatusFlagsDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.EcuDto
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PUT

interface AsbDeviceApi {

    @GET("ECU/config?device_id&device_mode")
    suspend fun getDeviceConfig(): AsbDeviceDto

    @PUT("config")
    suspend fun putDeviceConfig(
        @Body device: EcuDto<AsbDeviceDto>
    ): EcuDto<AsbDeviceDto>

    /**
     * Called with no argument, it sends EcuDto wrapping a default-constructed AsbRebootDto.
     */
    @PUT("config")
    suspend fun reboot(
        @Body rebootTimeout: EcuDto<AsbRebootDto> = EcuDto(AsbRebootDto())
    ): EcuDto<AsbRebootDto>

    @GET("ECU/config?status_flags")
    suspend fun getStatusFlags(): AsbStatusFlagsDto
}
