/*
 * Receives the single-navigation route that becomes current for the position's inner pass.
 */
package com.lanvilin.gps_guidance.nav.route_map_manager.u_turn

import com.alvorix.lanvilin.db.entity.routes.RouteMapEntity

interface UTurnNavigationCallback {

    fun onCurrentNavigationRoute(currentNavigationRoute: RouteMapEntity)
}
