/*
 * Closed set of route commands: draw an A-B line between two map points, or clear it.
 */
package com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer

import com.google.android.gms.maps.model.LatLng

sealed class RouteAction {
    data class DrawABLine(
        val latLngA: LatLng,
        val latLngB: LatLng
    ) : RouteAction()

    object ClearABLine : RouteAction()
}
