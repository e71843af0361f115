/*
 * Turns a field outline into an inward offset line by building a polygon from its coordinates and
 * shrinking that polygon by distance.
 */
package com.lanvilin.passbuilder.headland

import com.lanvilin.passbuilder.util.GeometryUtils
import com.vividsolutions.jts.geom.LineString

object HeadlandUtils {

    fun buildHeadLandLineString(fieldLineString: LineString, distance: Double = 0.0): LineString {
        val shrinker = PolygonShrinker(GeometryUtils.defaultCoordinateFactory)
        val polygon = fieldLineString.factory.createPolygon(fieldLineString.coordinates)
        return shrinker.shrinkPolygon(polygon, distance)
    }

}
