/*
 * Sends mission activities and emergency stops to the steering. Models are converted to DTOs
 * inside deviceResult, and any reply is dropped because the lambda is coerced to Unit.
 */
package com.selrivel.selrivel_sdk.data.repository.impl

import com.selrivel.selrivel_sdk.data.device.source.asb.AsbMissionPlanerDeviceDataSource
import com.selrivel.selrivel_sdk.data.repository.MissionPlanerRepository
import com.selrivel.selrivel_sdk.model.MissionActivity
import com.selrivel.selrivel_sdk.model.MissionEStopActivity
import com.selrivel.selrivel_sdk.model.asAsbDeviceDto

internal class AsbMissionPlanerRepository(
    private val deviceSource: AsbMissionPlanerDeviceDataSource,
) : MissionPlanerRepository {

    override suspend fun putMissionActivities(activities: List<MissionActivity>): Result<Unit> = deviceResult {
        deviceSource.putExecutionPlan(activities.asAsbDeviceDto())
    }

    override suspend fun eStopActivities(): Result<Unit> = deviceResult {
        // The e-stop is always one fixed activity with eStop set to 1; no argument varies it.
        deviceSource.eStopExecution(MissionEStopActivity(eStop = 1).asAsbDeviceDto())
    }
}
