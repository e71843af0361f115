package com.selrivel.section_control.utils

import org.locationtech.jts.geom.Coordinate
import org.locationtech.jts.geom.GeometryFactory
import org.locationtech.jts.geom.LineString
import org.locationtech.jts.geom.Polygon
import com.lanvilin.passbuilder.util.GeodeticUtils.GeoPoint

class PolygonShrinker(
    private val geometryFactory: GeometryFactory = GeometryFactory()
) {
    /**
     * Insets in local metres, so distance is in metres. If the inset consumes the whole shape, the
     * result is an empty LineString.
     */
    fun shrinkPolygon(polygon: Polygon, distance: Double): LineString {
        // Используем центр полигона как опорную точку
        val center = polygon.centroid.coordinate

        // JTS holds longitude in x and latitude in y, while GeoPoint takes latitude first.
        val centerPoint = GeoPoint(center.y, center.x)

        // Преобразуем координаты полигона в локальные декартовы координаты
        val localCoordinates = polygon.exteriorRing.coordinates.map { geoPoint ->
            val geo = GeoPoint(geoPoint.y, geoPoint.x)
            geodeticToCartesian(centerPoint, geo)
        }.toTypedArray()

        // Создаем полигон в локальных метрических координатах
        val localHoles = (0 until polygon.numInteriorRing).map { i ->
            geometryFactory.createLinearRing(polygon.getInteriorRingN(i).coordinates.map { geoPoint ->
                geodeticToCartesian(centerPoint, GeoPoint(geoPoint.y, geoPoint.x))
            }.toTypedArray())
        }.toTypedArray()
        val localPolygon = geometryFactory.createPolygon(geometryFactory.createLinearRing(localCoordinates), localHoles)

        // Применяем buffer в метрических единицах
        val shrinkedLocal = localPolygon.buffer(-distance)

        // Преобразуем обратно в географические координаты
        // When the buffer splits into several parts, only the largest part is kept.
        val mainPart = (0 until shrinkedLocal.numGeometries)
            .map { shrinkedLocal.getGeometryN(it) }
            .maxByOrNull { it.area }
        val shrinkedCoordinates = mainPart?.coordinates.orEmpty().map { local ->
            val geo = cartesianToGeodetic(centerPoint, local)
            Coordinate(geo.longitude, geo.latitude).apply {
                // The default factory has floating precision, so this rounds nothing.
                geometryFactory.precisionModel.makePrecise(this)
            }
        }.toTypedArray()

        // Built with the input polygon's factory, not geometryFactory.
        return polygon.factory.createLineString(shrinkedCoordinates)
    }

}
