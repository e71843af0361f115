/*
 * Builds a closed polygon around a centre point by displacing the centre by the given radius at
 * evenly spaced bearings and passing the ring to the injected GeometryFactory.
 */
package com.lanvilin.passbuilder.buffer_area

import com.lanvilin.passbuilder.util.GeometryUtils
import com.vividsolutions.jts.geom.Coordinate
import com.vividsolutions.jts.geom.GeometryFactory
import com.vividsolutions.jts.geom.Polygon

class BufferAreaBuilder(private val factory: GeometryFactory) {

    fun build(
        center: Coordinate,
        radius: Double
    ): Polygon {
        val coordinates = arrayListOf<Coordinate>()

        // The range 0..8 is inclusive, so nine points are made at bearings 0, 45, …, 360; the last
        // faces the same direction as the first, which closes the ring.
        for (bearing in 0..BUFFER_AREA_SIDES) {
            coordinates.add(
                GeometryUtils.displaceCoordinatePrecisely(
                    center,
                    (bearing * FULL_CIRCLE) / BUFFER_AREA_SIDES,
                    radius,
                )
            )
        }

        return factory.createPolygon(coordinates.toTypedArray())
    }

    private companion object {
        private const val BUFFER_AREA_SIDES = 8
        private const val FULL_CIRCLE = 360.0
    }
}
