/*
 * Loads a single saved route by id from the recent routes repository and returns it as a
 * successful Result.
 */
package com.lanvilin.gps_guidance.domain.usecase

import com.lanvilin.domain.common.extention.success
import com.lanvilin.domain.usecase.base.UseCase
import com.lanvilin.gps_guidance.domain.repository.RecentRoutesRepository
import com.alvorix.lanvilin.db.entity.routes.RouteEntity

class GetRouteByIdUseCase(
    private val recentRoutesRepository: RecentRoutesRepository
) : UseCase<RouteEntity, Int>() {

    /**
     * run itself does not catch anything, so exceptions thrown by getRecentRouteByID propagate out
     * of it.
     */
    override suspend fun run(params: Int): Result<RouteEntity> = success(
        recentRoutesRepository.getRecentRouteByID(params)
    )
}
