/*
 * Moves a single point the given distance along the given bearing, or returns a new point at the
 * same coordinate when the distance is zero.
 */
package com.lanvilin.passbuilder.geometry_displace

import com.lanvilin.passbuilder.util.GeodeticUtils
import com.vividsolutions.jts.geom.Coordinate
import com.vividsolutions.jts.geom.Point

class PointDisplacer : GeometryDisplacer {

    override fun displace(parameters: DisplacementParameters): Point {
        val factory = parameters.geometry.factory
        val coordinate = parameters.geometry.coordinates[0]
        return if (parameters.distance == 0.0) {
            factory.createPoint(coordinate)
        } else {
            // Latitude is passed first, and the result is read with index 0 as latitude, so the
            // indices are swapped back to x = longitude.
            val displacementPoint = GeodeticUtils.displacePoint(coordinate.y, coordinate.x, parameters.bearing, parameters.distance)
            factory.createPoint(
                    Coordinate(displacementPoint[1], displacementPoint[0])
            )
        }

    }
}
