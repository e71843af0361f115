/*
 * Optional A and B route points, where null means that point is unset.
 */
package com.lanvilin.gps_guidance.ui.map.glmap.viewmodel

data class ManualABPointsState(
    val pointA: MapRoutePoint? = null,
    val pointB: MapRoutePoint? = null,
)
