/*
 * Sends an emergency-stop request or an execution plan, each wrapped in MspDto, to the config
 * path. Both return Unit, so any response body is discarded and only HTTP errors surface, as
 * exceptions.
 */
package com.selrivel.selrivel_sdk.data.device.api.asb

import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbExecutionWrapperDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbMissionEStopDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.MspDto
import retrofit2.http.Body
import retrofit2.http.PUT

interface AsbMissionPlanerApi {
    @PUT("config")
    suspend fun putEStop(
        @Body plan: MspDto<AsbMissionEStopDto>
    )

    @PUT("config")
    suspend fun putExecutionPlan(
        @Body plan: MspDto<AsbExecutionWrapperDto>
    )
}
