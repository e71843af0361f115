/*
 * Forwards mission-plan commands to the device API, moving each call onto the injected dispatcher,
 * which is IO by default. Both methods return Unit, so callers get no response data back.
 */
package com.selrivel.selrivel_sdk.data.device.source.asb

import com.selrivel.selrivel_sdk.data.device.api.asb.AsbMissionPlanerApi
import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbExecutionWrapperDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbMissionEStopDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.MspDto
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AsbMissionPlanerDeviceDataSource(
    private val missionPlanerApi: AsbMissionPlanerApi,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
) {
    suspend fun putExecutionPlan(plan: MspDto<AsbExecutionWrapperDto>): Unit =
        withContext(ioDispatcher) { missionPlanerApi.putExecutionPlan(plan) }

    /**
     * Any exception from the API call is rethrown to the caller by withContext.
     */
    suspend fun eStopExecution(plan: MspDto<AsbMissionEStopDto>): Unit =
        withContext(ioDispatcher) { missionPlanerApi.putEStop(plan) }
}
