/*
 * Offsets a longitude/latitude polygon inward. It projects each vertex into a Cartesian frame
 * relative to the polygon centroid and applies a negative JTS buffer there. The largest resulting
 * piece is then projected back to longitude/latitude and returned as a line through its
 * coordinates.
 */
package com.lanvilin.passbuilder.headland

import com.lanvilin.passbuilder.util.GeodeticUtils
import com.vividsolutions.jts.geom.Coordinate
import com.vividsolutions.jts.geom.GeometryFactory
import com.vividsolutions.jts.geom.LineString
import com.vividsolutions.jts.geom.Polygon

class PolygonShrinker(private val geometryFactory: GeometryFactory = GeometryFactory()) {

    fun shrinkPolygon(polygon: Polygon, distance: Double): LineString {
        val centroid = polygon.centroid
        val centroidPoint = GeodeticUtils.GeoPoint(latitude = centroid.coordinate.y, longitude = centroid.coordinate.x)

        // Переводим координаты полигона в декартовы координаты
        val cartesianPolygon = geometryFactory.createPolygon(
                polygon.coordinates.map {
                    GeodeticUtils.geodeticToCartesian(
                            centroidPoint,
                            GeodeticUtils.GeoPoint(it.y, it.x),
                    )
                }.toTypedArray(),
        )

        // Создаем буфер -distance в декартовых координатах
        val bufferedGeometry = cartesianPolygon.buffer(-distance)

        // Переводим результат обратно в геодезические координаты
        // When the buffer splits into several parts, only the largest part is kept.
        val mainPart = (0 until bufferedGeometry.numGeometries)
                .map { bufferedGeometry.getGeometryN(it) }
                .maxByOrNull { it.area }
        // If the buffer leaves nothing, the coordinates are empty and an empty LineString is
        // returned.
        val geodeticCoordinates = mainPart?.coordinates.orEmpty().map {
            val geoPoint = GeodeticUtils.cartesianToGeodetic(centroidPoint, it)
            // A JTS Coordinate is (x, y), so longitude comes first; makePrecise rounds it to this
            // factory's precision model.
            Coordinate(geoPoint.longitude, geoPoint.latitude).also { coordinate ->
                geometryFactory.precisionModel.makePrecise(coordinate)
            }
        }

        return polygon.factory.createLineString(geodeticCoordinates.toTypedArray())
    }
}
