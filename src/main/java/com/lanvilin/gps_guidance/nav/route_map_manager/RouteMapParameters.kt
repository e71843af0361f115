/*
 * Mutable holder for the pattern, field shapes, implement width and offset, and multi-headland
 * settings. Every field has a default, so it can be built with no arguments.
 */
package com.lanvilin.gps_guidance.nav.route_map_manager

import com.lanvilin.passbuilder.pattern.NavigationPattern
import com.vividsolutions.jts.geom.Geometry

data class RouteMapParameters(
    var pattern: NavigationPattern? = null,
    var fieldBounds: Geometry? = null,
    var fieldPolygon: Geometry? = null,
    var implementWidth: Double = 0.0,
    var implementOffset: Double = 0.0,
    var multiHeadlandsNumber: Int = 0,
    var multiHeadlandInnerPattern: NavigationPattern = NavigationPattern.AB_STRAIGHT
)
