package com.lanvilin.passbuilder.nearest_coordinate_search

import com.vividsolutions.jts.geom.Coordinate
import com.vividsolutions.jts.geom.Geometry
import com.vividsolutions.jts.geom.LineString

/**
 * Простой алгоритм вычислеения точки на границе ближе всего к линии. Перебирает все точки
 * на границе и ищет точку проэкцию ближайшую к прямой
 */
class SimpleNearestGeometryCoordinateSearch : BaseNearestGeometryCoordinateSearch() {
    /**
     * Checks every coordinate of geometry, interior rings and all parts included, with one
     * projection per vertex.
     */
    override fun findNearestCoordinateToLine(geometry: Geometry, line: LineString)
            = findNearestCoordinate(geometry.coordinates, line)

}
