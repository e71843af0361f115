/*
 * Reads and writes the ECU's steering-tuning values: dist PID fields, fuzzy fields, steering
 * response, ahead time, implement impact and the active steering algorithm. Every PUT wraps its
 * DTO in EcuDto, sends it to config and decodes the reply as the same wrapper. Every GET names
 * fields under ECU/config without values and decodes the bare DTO.
 */
package com.selrivel.selrivel_sdk.data.device.api.asb

import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbAheadTimeDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbFuzzyAndSpeedDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbFuzzyDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbPidDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbSteeringAlgorithmDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbSteeringResponseDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.EcuDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.ImplementCoefficientDto
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PUT

interface AsbSteeringAdjustmentApi {
    @PUT("config")
    suspend fun putPidParameters(
        @Body pid: EcuDto<AsbPidDto>
    ): EcuDto<AsbPidDto>

    /**
     * Names six fields: dist_kh plus five dist_pid_ fields.
     */
    @GET("ECU/config?dist_kh&dist_pid_kd&dist_pid_ki&dist_pid_kp&dist_pid_min&dist_pid_max")
    suspend fun getPidParameters(): AsbPidDto

    @PUT("config")
    suspend fun putFuzzyParameters(
        @Body fuzzy: EcuDto<AsbFuzzyDto>
    ): EcuDto<AsbFuzzyDto>

    /**
     * Names eight fields: two fuzzy_o, three fuzzy_d and three fuzzy_t.
     */
    @GET("ECU/config?fuzzy_o_low&fuzzy_o_high&fuzzy_d_zero&fuzzy_d_near&fuzzy_d_far&fuzzy_t_zero&fuzzy_t_near&fuzzy_t_far")
    suspend fun getFuzzyParameters(): AsbFuzzyDto

    @PUT("config")
    suspend fun putFuzzyAndSpeedParameters(
        @Body fuzzyAndSpeed: EcuDto<AsbFuzzyAndSpeedDto>
    ): EcuDto<AsbFuzzyAndSpeedDto>

    /**
     * Asks for the same eight fields as getFuzzyParameters plus fuzzy_s_min, fuzzy_s_max and
     * fuzzy_s_ratio, eleven in all. Its query is therefore a superset of the one behind
     * AsbFuzzyDto.
     */
    @GET("ECU/config?fuzzy_o_low&fuzzy_o_high&fuzzy_d_zero&fuzzy_d_near&fuzzy_d_far&fuzzy_t_zero&fuzzy_t_near&fuzzy_t_far&fuzzy_s_min&fuzzy_s_max&fuzzy_s_ratio")
    suspend fun getFuzzyAndSpeedParameters(): AsbFuzzyAndSpeedDto

    @PUT("config")
    suspend fun putSteeringResponse(
        @Body steeringResponse: EcuDto<AsbSteeringResponseDto>
    ): EcuDto<AsbSteeringResponseDto>

    @GET("ECU/config?hdu_kv")
    suspend fun getSteeringResponse(): AsbSteeringResponseDto

    @PUT("config")
    suspend fun putAheadTime(
        @Body aheadTime: EcuDto<AsbAheadTimeDto>
    ): EcuDto<AsbAheadTimeDto>

    @GET("ECU/config?pp_aheadtime")
    suspend fun getAheadTime(): AsbAheadTimeDto

    @PUT("config")
    suspend fun putImplementImpact(
        @Body implementImpact: EcuDto<ImplementCoefficientDto>
    ): EcuDto<ImplementCoefficientDto>

    @GET("ECU/config?implement_impact")
    suspend fun getImplementImpact(): ImplementCoefficientDto

    @PUT("config")
    suspend fun putSteeringAlgorithm(
        @Body algorithm: EcuDto<AsbSteeringAlgorithmDto>
    ): EcuDto<AsbSteeringAlgorithmDto>

    /**
     * Queries steer_algo_act, decoded as AsbSteeringAlgorithmDto, the same type
     * putSteeringAlgorithm sends inside EcuDto.
     */
    @GET("ECU/config?steer_algo_act")
    suspend fun getSteeringAlgorithm(): AsbSteeringAlgorithmDto
}
