/*
 * Holds a point state and a request URI, which default to NONE and empty.
 */
package com.lanvilin.gps_guidance.ui.map.glmap.viewmodel

data class RoutePointsState(
    val point: ManualPointState = ManualPointState.NONE,
    val requestUri: String = ""
)
