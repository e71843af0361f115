/*
 * Loads the list of saved routes from the recent routes repository and wraps it as a successful
 * Result.
 */
package com.lanvilin.gps_guidance.domain.usecase

import com.lanvilin.domain.common.extention.success
import com.lanvilin.domain.usecase.base.UseCase
import com.lanvilin.gps_guidance.domain.repository.RecentRoutesRepository
import com.lanvilin.task_manager.routes.model.SavedRoute

class LoadRecentRoutesUseCase(
    private val recentRoutesRepository: RecentRoutesRepository
) : UseCase<List<SavedRoute>, Int>() {

    /**
     * The Int argument is passed through unchanged, and loadRecentRoutes alone decides how it
     * limits or selects routes.
     */
    override suspend fun run(params: Int): Result<List<SavedRoute>> = success(
        recentRoutesRepository.loadRecentRoutes(params)
    )
}
