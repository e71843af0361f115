/*
 * Holds three GET/PUT pairs on the receiver's config endpoint. Each GET lists its keys as query
 * names with no values, and every one includes rtk_mode. Each PUT returns the DTO decoded from the
 * device's reply.
 */
package com.selrivel.selrivel_sdk.data.device.api.l2

import com.selrivel.selrivel_sdk.data.device.dto.l2.L2RefPositionDto
import com.selrivel.selrivel_sdk.data.device.dto.l2.L2RtkModeDto
import com.selrivel.selrivel_sdk.data.device.dto.l2.L2SurveyConfigDto
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PUT

/**
 * Reference (fixed) position, RTK mode and survey settings of a base receiver.
 */
interface L2RefPositionApi {

    @GET("config?rtk_mode")
    suspend fun getRtkMode(): L2RtkModeDto

    @PUT("config")
    suspend fun putRtkMode(@Body rtkMode: L2RtkModeDto): L2RtkModeDto

    @GET("config?rtk_mode&fix_pos_lat&fix_pos_lon&fix_pos_height")
    suspend fun getRefPosition(): L2RefPositionDto

    /**
     * All three PUTs share the path config, so only the body's keys tell the three writes apart.
     */
    @PUT("config")
    suspend fun putRefPosition(@Body refPosition: L2RefPositionDto): L2RefPositionDto

    @GET("config?rtk_mode&svin_min_dur&svin_acc_limit")
    suspend fun getSurveyConfig(): L2SurveyConfigDto

    @PUT("config")
    suspend fun putSurveyConfig(@Body surveyConfig: L2SurveyConfigDto): L2SurveyConfigDto
}
