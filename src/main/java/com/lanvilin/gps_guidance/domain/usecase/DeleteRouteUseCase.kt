/*
 * Deletes a route by id through the recent-routes repository and returns success once that call
 * returns; run catches nothing, so any exception propagates to the caller.
 */
package com.lanvilin.gps_guidance.domain.usecase

import com.lanvilin.domain.common.extention.success
import com.lanvilin.domain.usecase.base.UseCase
import com.lanvilin.gps_guidance.domain.repository.RecentRoutesRepository

class DeleteRouteUseCase(
    private val recentRoutesRepository: RecentRoutesRepository
) : UseCase<Unit, Int>() {

    override suspend fun run(params: Int): Result<Unit> {
        recentRoutesRepository.deleteRouteById(params)
        return Unit.success()
    }
}
