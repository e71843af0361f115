/*
 * Stores a list of tram line route map entities through the repository and reports only success or
 * failure, with no data.
 */
package com.lanvilin.gps_guidance.domain.usecase.tramline

import com.lanvilin.domain.common.extention.success
import com.lanvilin.domain.usecase.base.UseCase
import com.lanvilin.gps_guidance.domain.repository.TramLineRepository
import com.alvorix.lanvilin.db.entity.routes.RouteMapEntity

class SaveTramRouteMapUseCase(private val tramLineRepository: TramLineRepository) :
    UseCase<Unit, List<RouteMapEntity>>() {

    override suspend fun run(params: List<RouteMapEntity>): Result<Unit> {
        // The whole list goes to the repository in one call, and an empty list is passed on as it
        // is.
        tramLineRepository.saveTramLineRouteMap(params)
        return Unit.success()
    }
}
