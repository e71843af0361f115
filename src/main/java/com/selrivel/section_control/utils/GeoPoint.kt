/*
 * Projects a geodetic point into local metres around a reference point, using an equirectangular
 * approximation.
 */
package com.selrivel.section_control.utils

import kotlin.math.cos
import org.locationtech.jts.geom.Coordinate
import com.lanvilin.passbuilder.util.GeodeticUtils.GeoPoint

const val EARTH_RADIUS = 6.371E6

fun GeoPoint.toCartesian(referencePoint: GeoPoint): Coordinate {
    // Convert both points to radians
    val reference = referencePoint.toRadians()
    val point = this.toRadians()

    val y = (point.latitude - reference.latitude) * EARTH_RADIUS
    val x = (point.longitude - reference.longitude) * EARTH_RADIUS * cos(reference.latitude)

    // The first field holds the north offset and the second the east offset.
    return Coordinate(y, x)
}
