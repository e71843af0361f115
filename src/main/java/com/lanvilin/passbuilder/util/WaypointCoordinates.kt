package com.lanvilin.passbuilder.util

import com.vividsolutions.jts.geom.Coordinate

/**
 * A data class that represents a pair of coordinates of a route.
 *
 * @property first The first coordinate of the route.
 * @property last The last coordinate of the route.
 */
data class WaypointCoordinates(val first: Coordinate, val last: Coordinate)
