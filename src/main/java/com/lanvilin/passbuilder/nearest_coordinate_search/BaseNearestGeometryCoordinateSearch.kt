/*
 * Shared helper that picks, from candidate coordinates, the one closest to a line, measuring each
 * candidate's geodetic distance to its own projection on that line. Subclasses decide which
 * candidates are passed in.
 */
package com.lanvilin.passbuilder.nearest_coordinate_search

import com.lanvilin.passbuilder.pass_builder.builder.PassBuilder
import com.lanvilin.passbuilder.util.GeodeticUtils
import com.lanvilin.passbuilder.util.GeometryUtils
import com.vividsolutions.jts.geom.Coordinate
import com.vividsolutions.jts.geom.LineString

abstract class BaseNearestGeometryCoordinateSearch : NearestGeometryCoordinateSearch {
    protected fun findNearestCoordinate(coordinates: Array<Coordinate>,
                                        line: LineString): Coordinate {
        // An empty array returns EMPTY_COORDINATE.
        var result: Coordinate = PassBuilder.EMPTY_COORDINATE
        var minDistance = Double.MAX_VALUE

        for (coordinate in coordinates) {
            val projectedP = GeometryUtils.projectPointToLine(coordinate, line)
            // For each point, y is passed before x, and element 0 of the result is compared as the
            // distance.
            val currentDistance = GeodeticUtils.distanceAndBearing(
                    coordinate.y, coordinate.x, projectedP.y, projectedP.x)[0]
            // The strict comparison keeps the earliest candidate when distances are equal.
            if (minDistance > currentDistance) {
                minDistance = currentDistance
                result = coordinate
            }
        }

        return result
    }
}
