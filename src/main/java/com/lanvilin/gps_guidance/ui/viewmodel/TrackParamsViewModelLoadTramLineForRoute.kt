/*
 * Loads the tram line for a route's foId. On success it names the route from it, posts the tram
 * line, clears the U-turn placeholder and loads both maps. On failure it posts only the route.
 */
package com.lanvilin.gps_guidance.ui.viewmodel

import com.lanvilin.gps_guidance.domain.entity.track_params_entities.RouteParam
import com.lanvilin.gps_guidance.domain.entity.track_params_entities.UTurnParam
import com.lanvilin.gps_guidance.domain.usecase.tramline.TramLineLoadType
import com.lanvilin.gps_guidance.domain.usecase.tramline.TramLineNavigationParam
import com.alvorix.lanvilin.db.entity.routes.RouteEntity

import kotlinx.coroutines.flow.update

private suspend fun TrackParamsViewModel.loadTramLineForRoute(
    tempRouteEntity: RouteEntity,
    entity: RouteEntity?,
    tramLineId: Int,
) {
    tramLineUseCase(TramLineNavigationParam(TramLineLoadType.BY_ROUTE, tempRouteEntity.foId))
        .onSuccess { tempTramLine ->
            tempRouteEntity.tramLineName = tempTramLine.tramLine.name
            // tramLineName is always set, but the route's own name is replaced only when the tram
            // line has regular lines.
            if (tempTramLine.hasRegularLines)
                tempRouteEntity.name = tempTramLine.tramLine.name
            tramLine.postValue(tempTramLine.tramLine)
            uTurnParameters.update { it.copy(isUTurnPlaceHolder = false) }
            loadAndTramLineAndRouteMaps(entity!!, true, tramLineId)
    }.onFailure {
        route.postValue(RouteParam(tempRouteEntity))
    }
}
