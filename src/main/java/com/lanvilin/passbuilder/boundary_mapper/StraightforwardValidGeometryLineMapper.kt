/*
 * Clips a line to a polygon after stretching any endpoint that lies strictly inside the polygon
 * out toward the boundary. A line that touches the boundary at both ends and is contained in the
 * polygon is returned unchanged. After clipping, a multi-part result is merged into one line
 * string, a single line is returned as is, and anything else, such as points or an empty result,
 * becomes an empty line string.
 */
package com.lanvilin.passbuilder.boundary_mapper

import com.lanvilin.passbuilder.util.GeometryUtils
import com.vividsolutions.jts.geom.LineString
import com.vividsolutions.jts.geom.MultiLineString
import com.vividsolutions.jts.geom.Polygon

class StraightforwardValidGeometryLineMapper(
    private val baseGeometry: Polygon
) : LineMapper {

    override fun map(line: LineString): LineString {
        val startPoint = line.startPoint
        val endPoint = line.endPoint
        val touchesAtStart = baseGeometry.touches(startPoint)
        val touchesAtEnd = baseGeometry.touches(endPoint)

        if (touchesAtStart && touchesAtEnd && baseGeometry.contains(line)) {
            return line
        }

        // Because touches is true only on the boundary, these flags mark interior endpoints;
        // endpoints outside the polygon are left for the intersection to trim.
        val useStartCoordinateBoundaryCorrection = !touchesAtStart && baseGeometry.contains(startPoint)
        val useEndCoordinateBoundaryCorrection = !touchesAtEnd && baseGeometry.contains(endPoint)

        val extendedLine = if (useStartCoordinateBoundaryCorrection || useEndCoordinateBoundaryCorrection) {

            val extendedStartCoordinate = if (useStartCoordinateBoundaryCorrection) {
                // The new start is found along the first segment, running from the second
                // coordinate through the first, against the polygon's coordinates; the end uses
                // the last segment the same way.
                GeometryUtils.extensionPoint(
                    line.getCoordinateN(1),
                    line.getCoordinateN(0),
                    baseGeometry.coordinates,
                    true
                )
            } else null

            val extendedEndCoordinate = if (useEndCoordinateBoundaryCorrection) {
                GeometryUtils.extensionPoint(
                    line.getCoordinateN(line.numPoints - 2),
                    line.getCoordinateN(line.numPoints - 1),
                    baseGeometry.coordinates,
                    true
                )
            } else null

            if (extendedStartCoordinate != null || extendedEndCoordinate != null) {
                // The copy keeps the endpoint replacements off the array returned by the input
                // line.
                val lineCoordinates = line.coordinates.copyOf()
                if (extendedStartCoordinate != null) lineCoordinates[0] = extendedStartCoordinate
                if (extendedEndCoordinate != null) lineCoordinates[lineCoordinates.size - 1] = extendedEndCoordinate
                line.factory.createLineString(lineCoordinates)
            } else {
                line
            }
        } else {
            line
        }

        // Clipping the stretched line, rather than the input, lets the result reach the boundary
        // at ends that began inside the polygon.
        val intersection = extendedLine.intersection(baseGeometry)
        return when (intersection) {
            is MultiLineString -> GeometryUtils.mergeMultiLineStringIntoLineString(
                intersection,
                extendedLine,
                line.factory
            )
            is LineString -> intersection
            else -> GeometryUtils.createEmptyLineString(line.factory)
        }
    }
}
