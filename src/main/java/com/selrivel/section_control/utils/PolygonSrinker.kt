package com.selrivel.section_control.utils

import kotlin.math.PI
import kotlin.math.cos

import org.locationtech.jts.geom.Coordinate
import com.lanvilin.passbuilder.util.GeodeticUtils.GeoPoint

// EARTH_RADIUS (mean radius in metres, 6.371E6; one degree of latitude is about 111195 m) is the
// package constant declared in GeoPoint.kt.

/**
 * Inverse of geodeticToCartesian for the same center.
 */
internal fun cartesianToGeodetic(center: GeoPoint, local: Coordinate): GeoPoint {
    val centerRad = center.toRadians()
    val lat = center.latitude + (local.y / EARTH_RADIUS) * (180.0 / PI)
    val lon = center.longitude + (local.x / (cos(centerRad.latitude) * EARTH_RADIUS)) * (180.0 / PI)
    return GeoPoint(latitude = lat, longitude = lon)
}

internal fun geodeticToCartesian(center: GeoPoint, target: GeoPoint): Coordinate {
    val centerRad = center.toRadians()
    val targetRad = target.toRadians()

    // Равнопромежуточная проекция относительно центра
    val y = EARTH_RADIUS * (targetRad.latitude - centerRad.latitude)
    // Scaled by cos of the centre latitude: at 60°, 0.001° of longitude is about 55.6 m.
    val x = EARTH_RADIUS * (targetRad.longitude - centerRad.longitude) * cos(centerRad.latitude)

    return Coordinate(x, y)
}
