/*
 * Declares suspending writes of route parameters and track progress, each taking one entity and
 * returning nothing.
 */
package com.lanvilin.domain.repository.can

import com.lanvilin.domain.entity.can.CanRouteParams
import com.lanvilin.domain.entity.can.CanTrackProgress

interface AsbCanInfoRepository {

    suspend fun setPassToCan(passNumber: CanRouteParams)

    suspend fun setAreaSpeedDurationToCan(canTrackProgress: CanTrackProgress)
}
