/*
 * Stores a new route or renames an existing one, chosen by the route id. Both paths return the
 * repository's Int wrapped in success.
 */
package com.lanvilin.gps_guidance.domain.usecase

import com.lanvilin.domain.common.extention.success
import com.lanvilin.domain.usecase.base.UseCase
import com.lanvilin.gps_guidance.domain.repository.RecentRoutesRepository
import com.lanvilin.gps_guidance.domain.usecase.domain_entity.RouteDomainEntity

class SaveOrUpdateRouteEntityUseCase(private val recentRoutesRepository: RecentRoutesRepository) :
    UseCase<Int, RouteDomainEntity>() {

    override suspend fun run(params: RouteDomainEntity): Result<Int> {
        // A route id of -1 means the route has not been stored yet
        return if (params.routeId == -1) {
            // For a new route, the name, AB points, coordinates and field id all go to the
            // repository, and its Int is passed through as the result.
            success(
                recentRoutesRepository.saveNewRoute(
                    params.routeName,
                    params.abPoints,
                    params.routeCoordinates,
                    params.fieldId,
                )
            )
        } else {
            // For a stored route only the name is sent, so the points, coordinates and field id in
            // params are ignored; for example, routeId 7 leads to updateRouteName(name, 7).
            success(recentRoutesRepository.updateRouteName(params.routeName, params.routeId))
        }
    }
}
