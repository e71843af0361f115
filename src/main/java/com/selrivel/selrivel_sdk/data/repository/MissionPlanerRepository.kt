/*
 * Declares device calls to upload a list of mission activities and to run eStopActivities, both
 * reporting only success or failure through Result<Unit>.
 */
package com.selrivel.selrivel_sdk.data.repository

import com.selrivel.selrivel_sdk.model.MissionActivity

interface MissionPlanerRepository: DeviceRepository {

    suspend fun putMissionActivities(activities: List<MissionActivity>): Result<Unit>

    suspend fun eStopActivities(): Result<Unit>

}
