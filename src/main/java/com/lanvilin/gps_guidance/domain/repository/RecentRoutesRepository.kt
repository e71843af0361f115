/*
 * Declares suspend calls over a field's saved routes: the recent list, field info, one route by
 * id, saving, renaming, changing favourite status and deleting.
 */
package com.lanvilin.gps_guidance.domain.repository

import com.lanvilin.gps_guidance.domain.usecase.domain_entity.RouteFieldInfoDomainEntity
import com.lanvilin.task_manager.routes.model.SavedRoute
import com.google.android.gms.maps.model.LatLng
import com.alvorix.lanvilin.db.entity.routes.RouteEntity

import kotlin.Pair

interface RecentRoutesRepository {
    suspend fun getRecentRouteByID(routeId: Int): RouteEntity

    suspend fun updateRouteName(name: String, routeId: Int): Int

    suspend fun loadRecentRoutes(fieldId: Int): List<SavedRoute>

    suspend fun getRouteFieldInfo(fieldId: Int): RouteFieldInfoDomainEntity

    /**
     * The field id is a Long here, while every other call in this interface takes Int ids.
     */
    suspend fun saveNewRoute(
        routeName: String,
        abPoints: Pair<LatLng, LatLng>,
        routeCoordinates: List<LatLng>,
        fieldId: Long
    ): Int

    /**
     * Takes only the route id and no target value, so the signature leaves the new favourite state
     * to the implementation; returns an Int.
     */
    suspend fun changeRouteFavouriteStatus(routeId: Int): Int

    suspend fun deleteRouteById(routeId: Int)
}
