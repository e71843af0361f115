/*
 * Renames a stored route. The new name and the route id arrive as one Pair and are forwarded to
 * the recent routes repository.
 */
package com.lanvilin.gps_guidance.domain.usecase

import com.lanvilin.domain.common.extention.success
import com.lanvilin.domain.usecase.base.UseCase
import com.lanvilin.gps_guidance.domain.repository.RecentRoutesRepository

class RenameRouteEntityUseCase(
    private val recentRoutesRepository: RecentRoutesRepository
) : UseCase<Int, Pair<String, Int>>() {

    /**
     * The Pair holds the name first and the id second, and a reversed Pair would not compile. The
     * Int from updateRouteName is returned unchanged.
     */
    override suspend fun run(params: Pair<String, Int>): Result<Int> = success(
        recentRoutesRepository.updateRouteName(
            name = params.first,
            routeId = params.second
        )
    )
}
