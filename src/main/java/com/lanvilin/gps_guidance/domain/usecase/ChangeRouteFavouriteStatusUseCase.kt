/*
 * Asks the recent-routes repository to change a route's favourite status and wraps its Int answer
 * in a Result, so a failed update comes back as a failure instead of a plain number.
 */
package com.lanvilin.gps_guidance.domain.usecase

import com.lanvilin.domain.common.extention.failure
import com.lanvilin.domain.common.extention.success
import com.lanvilin.domain.usecase.base.UseCase
import com.lanvilin.gps_guidance.domain.repository.RecentRoutesRepository

class ChangeRouteFavouriteStatusUseCase(
    private val recentRoutesRepository: RecentRoutesRepository
) : UseCase<Int, Int>() {

    override suspend fun run(params: Int): Result<Int> {
        // The Int parameter goes to the repository unchanged, and every answer other than -1,
        // including 0, is returned as a success.
        val result = recentRoutesRepository.changeRouteFavouriteStatus(params)
        // -1 means the repository couldn't update the route
        return when (result == -1) {
            true -> IllegalStateException("Couldn't change status in db").failure()
            else -> result.success()
        }
    }

}
