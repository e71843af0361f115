/*
 * Builds a navigation configuration from a stored route by first copying the route's pattern and
 * coverage width into the configurator's own properties, then passing the route and those values
 * on.
 */
package com.lanvilin.gps_guidance.nav.configurator

import com.lanvilin.gps_guidance.nav.NavRouteConfiguration
import com.alvorix.lanvilin.db.entity.TrackEntity
import com.alvorix.lanvilin.db.entity.routes.RouteEntity

class NavRouteConfiguratorRecent(
    val track: TrackEntity,
    val route: RouteEntity
) : NavRouteConfigurator(track) {

    override fun createConfiguration(): NavRouteConfiguration {
        pattern = route.pattern
        coverageWidth = route.coverageWidth
        return NavRouteConfiguration(route.route, pattern, coverageWidth)
    }

}
