/*
 * Pairs two RouteMarker objects, each with its own mutable visibility flag, both starting visible.
 */
package com.dorbetec.components

import com.dorbetec.scene_objects.custom.RouteMarker

data class MarkerItem(
    val markerA: RouteMarker,
    val markerB: RouteMarker,
    var visibleA: Boolean = true,
    var visibleB: Boolean = true
)
