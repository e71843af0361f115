/*
 * Shifts a segment sideways. Its first two points move the same distance on the segment's bearing
 * turned by 90 degrees per unit of side, giving a two-point line.
 */
package com.lanvilin.passbuilder.geometry_displace

import com.lanvilin.passbuilder.util.GeodeticUtils
import com.lanvilin.passbuilder.util.GeometryUtils
import com.vividsolutions.jts.geom.Coordinate
import com.vividsolutions.jts.geom.LineString

open class SimpleLineDisplacer : LineDisplacer {

    override fun displace(parameters: DisplacementParameters): LineString {
        // A zero distance returns a clone that keeps all input coordinates, while every other path
        // returns only two points.
        if (parameters.distance == 0.0) {
            return GeometryUtils.cloneLinestring(parameters.geometry as LineString)
        }

        val factory = parameters.geometry.factory
        val coordinates = parameters.geometry.coordinates
        val precision = parameters.geometry.precisionModel

        val startPoint = coordinates[0]
        val endPoint = coordinates[1]

        // Example: for a segment bearing 30, side = 1 moves it at 120 and side = -1 at -60, while
        // the default side = 0 moves it along the segment itself.
        val bearing = GeometryUtils.calcBearing(startPoint, endPoint) + (90 * parameters.side)

        val geoPointStart = GeodeticUtils.displacePoint(startPoint.y, startPoint.x, bearing, parameters.distance)
        val displacedPointStart = Coordinate(geoPointStart[1], geoPointStart[0])
        val geoPointEnd = GeodeticUtils.displacePoint(endPoint.y, endPoint.x, bearing, parameters.distance)
        val displacedPointEnd = Coordinate(geoPointEnd[1], geoPointEnd[0])

        precision.makePrecise(displacedPointStart)
        precision.makePrecise(displacedPointEnd)

        return factory.createLineString(arrayOf(displacedPointStart, displacedPointEnd))
    }
}
