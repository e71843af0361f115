/*
 * Declares suspend calls that save tram lines and their route maps, and load tram lines per field,
 * route or track. Further calls give a navigation view of one tram line, delete it, set its
 * favourite flag or build a route thumbnail.
 */
package com.lanvilin.gps_guidance.domain.repository

import com.lanvilin.datastore.model.track.TramLine
import com.lanvilin.gps_guidance.domain.usecase.tramline.FieldTramLine
import com.lanvilin.gps_guidance.domain.usecase.tramline.NavigationTramLine
import com.alvorix.lanvilin.db.entity.routes.RouteMapEntity

interface TramLineRepository {
    suspend fun save(tramLine: TramLine): Int
    suspend fun saveTramLineRouteMap(routeMaps: List<RouteMapEntity>)
    suspend fun loadAllTramLines(fieldId: Long): List<FieldTramLine>
    /**
     * Nullable result, unlike the non-null FieldTramLine from getTramLineByRouteId, so callers
     * must handle a missing value here.
     */
    suspend fun getTramLineForNavigation(
        routeId: Int
    ): NavigationTramLine?

    suspend fun getTramLineForNavigationByTrack(trackId: Int): NavigationTramLine?
    suspend fun loadTramLinesByFieldId(fieldId: Int): List<FieldTramLine>
    suspend fun getTramLinesByTrackId(trackId: Int): FieldTramLine
    suspend fun getTramLineByRouteId(routeId: Int): FieldTramLine
    suspend fun deleteTramLine(tramLineId: Int)
    suspend fun generateAndSaveThumbnail(routeId: Int)
    suspend fun setTramLineFavorite(
        routeId: Int,
        isFavorite: Boolean
    )
}
