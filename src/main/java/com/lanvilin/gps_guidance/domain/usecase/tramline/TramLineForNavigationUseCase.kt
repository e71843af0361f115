/*
 * Finds the tram line used for navigation by picking the repository query from the load type, and
 * turns a missing result into a failed Result.
 */
package com.lanvilin.gps_guidance.domain.usecase.tramline

import com.lanvilin.domain.common.extention.success
import com.lanvilin.domain.usecase.base.UseCase
import com.lanvilin.gps_guidance.domain.repository.TramLineRepository

class TramLineForNavigationUseCase(
    private val tramLineRepository: TramLineRepository
) : UseCase<NavigationTramLine, TramLineNavigationParam>() {

    override suspend fun run(params: TramLineNavigationParam): Result<NavigationTramLine> {
        // The same id goes to the route-based query for BY_ROUTE and to the track-based query for
        // BY_TRACK, and the when covers both enum values.
        val tramLine = when (params.tramLineLoadType) {
            TramLineLoadType.BY_ROUTE -> tramLineRepository.getTramLineForNavigation(params.id)
            TramLineLoadType.BY_TRACK -> tramLineRepository.getTramLineForNavigationByTrack(params.id)
        }
        if (tramLine != null) {
            return tramLine.success()
        }
        // This line runs only when the chosen query returned null.
        return Result.failure(Exception("No tramlines found"))
    }
}
