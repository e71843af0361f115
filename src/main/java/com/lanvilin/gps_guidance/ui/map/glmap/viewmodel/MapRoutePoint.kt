/*
 * One A or B route point: its ManualPointState type and a coordinate pair.
 */
package com.lanvilin.gps_guidance.ui.map.glmap.viewmodel

import kotlin.Pair

data class MapRoutePoint(
    val type: ManualPointState,
    val coordinate: Pair<Double, Double>,
)
