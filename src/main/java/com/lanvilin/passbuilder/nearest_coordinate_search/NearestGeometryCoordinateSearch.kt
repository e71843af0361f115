package com.lanvilin.passbuilder.nearest_coordinate_search

import com.vividsolutions.jts.geom.Coordinate
import com.vividsolutions.jts.geom.Geometry
import com.vividsolutions.jts.geom.LineString

/**
 * Интерфейс для разнообразия алгоритмов нахождения ближайшей точки на геометрии
 * относительно линии движения АК
 */
interface NearestGeometryCoordinateSearch {
    /**
     * Returns a coordinate of geometry chosen by its distance to line. Implementations differ in
     * which coordinates they consider.
     */
    fun findNearestCoordinateToLine(geometry: Geometry,
                                    line: LineString): Coordinate
}
