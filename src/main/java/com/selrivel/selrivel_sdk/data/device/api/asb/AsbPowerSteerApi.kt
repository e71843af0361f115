/*
 * Configures and monitors the steering motor under the kySDU prefix. GETs name kySDU fields and
 * decode the bare DTO, while every PUT wraps its DTO in KySduDto and sends it to config. Motor
 * parameters move in two steps. fetchMotorParams and applyMotorParams write the read_cfg and
 * apply_cfg fields. checkFetchingMotorParams and checkApplyingMotorParams then read those same
 * fields back through the same DTO types.
 */
package com.selrivel.selrivel_sdk.data.device.api.asb

import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbApplyConfigDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbMotorModeDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbMotorParamsDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbOvercurrentDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbPowersteerStatusDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbReadConfigDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.KySduDto
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PUT

interface AsbPowerSteerApi {

    @PUT("config")
    suspend fun putSteeringOvercurrent(
        @Body steeringOverride: KySduDto<AsbOvercurrentDto>
    ): KySduDto<AsbOvercurrentDto>

    @PUT("config")
    suspend fun putMotorParams(
        @Body motorParams: KySduDto<AsbMotorParamsDto>
    ): KySduDto<AsbMotorParamsDto>

    @GET("kySDU/config?ctr_mode")
    suspend fun getMotorMode(): AsbMotorModeDto

    /**
     * Queries ctr_mode, which getMotorMode reads alone, together with overcurrent, decoding both
     * into the type putMotorParams sends.
     */
    @GET("kySDU/config?ctr_mode&overcurrent")
    suspend fun getMotorParams(): AsbMotorParamsDto

    /**
     * One request names eight status fields, all decoded into AsbPowersteerStatusDto.
     */
    @GET("kySDU/config?position&speed&voltage&current&temperature&fault_code&electric_angle&fw_ver")
    suspend fun getPowersteerStatus(): AsbPowersteerStatusDto

    @GET("kySDU/config?read_cfg")
    suspend fun checkFetchingMotorParams(): AsbReadConfigDto

    @GET("kySDU/config?apply_cfg")
    suspend fun checkApplyingMotorParams(): AsbApplyConfigDto

    @PUT("config")
    suspend fun fetchMotorParams(
        @Body read: KySduDto<AsbReadConfigDto>
    ): KySduDto<AsbReadConfigDto>

    @PUT("config")
    suspend fun applyMotorParams(
        @Body apply: KySduDto<AsbApplyConfigDto>
    ): KySduDto<AsbApplyConfigDto>
}
