/*
 * Finds the point nearest a coordinate on a polyline, or on the nearest line of a multi-line,
 * using GeometryUtils for bearings, distances and displacement. The multi-line method calls the
 * line method for each LineString part, and the line method calls the segment method for each pair
 * of consecutive vertices. Each level keeps the non-empty result with the smallest distance field.
 * The segment method compares bearings to decide whether the coordinate lies beside the segment,
 * past its end or before its start.
 */
package com.lanvilin.passbuilder.projector

import com.lanvilin.passbuilder.extention.isEmpty
import com.lanvilin.passbuilder.util.GeometryUtils
import com.lanvilin.passbuilder.util.GeometryUtils.calcBearing
import com.lanvilin.passbuilder.util.GeometryUtils.displaceCoordinatePrecisely
import com.lanvilin.passbuilder.util.GeometryUtils.distanceAndBearing
import com.lanvilin.passbuilder.util.GeometryUtils.normalizeAngle360
import com.vividsolutions.jts.geom.Coordinate
import com.vividsolutions.jts.geom.LineSegment
import com.vividsolutions.jts.geom.LineString
import com.vividsolutions.jts.geom.MultiLineString
import kotlin.math.cos

class CoordinateProjector {

    fun projectCoordinateToMultiLine(
        coordinate: Coordinate,
        multiLineString: MultiLineString
    ): CoordinateProjectionData {
        var closest: CoordinateProjectionData = CoordinateProjectionData.EMPTY_DATA
        var minDistance: Double = Double.MAX_VALUE
        // Parts that are not LineString are skipped, and EMPTY_DATA is returned when no part gives
        // a result; the strict comparison keeps the earlier part on equal distances.
        with(GeometryUtils) { multiLineString.getGeometries() }.forEach { geometry ->
            if (geometry is LineString) {
                val currentProjection = projectCoordinateToLine(coordinate, geometry)
                if (!currentProjection.isEmpty && currentProjection.distance < minDistance) {
                    minDistance = currentProjection.distance
                    closest = currentProjection
                }
            }
        }
        return closest
    }

    fun projectCoordinateToLine(
        coordinate: Coordinate,
        lineString: LineString
    ): CoordinateProjectionData {
        var closest: CoordinateProjectionData = CoordinateProjectionData.EMPTY_DATA
        // Fewer than two vertices form no segment, so there is nothing to project onto.
        if (lineString.isEmpty || lineString.coordinates.size < 2) {
            return CoordinateProjectionData.EMPTY_DATA
        }
        var minDistance: Double = Double.MAX_VALUE
        // Segment i joins vertices i and i+1, and i is stored as closestSegmentIndex.
        for (i in 0..lineString.coordinates.size - 2) {
            val currentProjection = projectCoordinateToLineSegment(
                coordinate,
                LineSegment(lineString.coordinates[i], lineString.coordinates[i + 1]), i
            )

            if (!currentProjection.isEmpty && !currentProjection.projection.isEmpty()) {
                // Strict comparison keeps the first segment on ties, such as the vertex shared by
                // two neighbouring segments.
                if (minDistance > currentProjection.distance) {
                    minDistance = currentProjection.distance
                    closest = currentProjection
                }
            }
        }
        return closest
    }


    /**
     * Projects a coordinate onto the line of the given segment.
     * @param coordinate coordinate to project
     * @return projection data; isProjectionOnSegment is false when the projection falls outside the segment
     */
    fun projectCoordinateToLineSegment(
        coordinate: Coordinate,
        lineSegment: LineSegment,
        segmentIndex: Int
    ): CoordinateProjectionData {
        val startCoordinate = lineSegment.p0
        val endCoordinate = lineSegment.p1
        // Direction of travel from p0 to p1 in the range 0..360; both vertex-to-coordinate
        // bearings below are taken relative to it.
        val lineBearing = normalizeAngle360(calcBearing(startCoordinate, endCoordinate))
        val distanceAndBearing1 = distanceAndBearing(lineSegment.p0, coordinate)
        val distance1 = distanceAndBearing1[0]
        val theta1 = normalizeAngle360(distanceAndBearing1[1]) - lineBearing

        val distanceAndBearing2 = distanceAndBearing(lineSegment.p1, coordinate)
        val distance2 = distanceAndBearing2[0]
        val theta2 = normalizeAngle360(distanceAndBearing2[1]) - lineBearing

        // Angle at p0 between the segment direction and the direction to the coordinate, folded
        // into 0..180: a relative bearing of 300 becomes 60, and 120 stays 120.
        val theta1360 = normalizeAngle360(theta1).let { if (it < 180) it else normalizeAngle360(360 - it) }
        // The same fold at p1, measured against the reverse direction from p1 to p0: a relative
        // bearing of 10 becomes 170, and 200 becomes 20.
        val theta2360 = normalizeAngle360(theta2).let { if (it < 180) normalizeAngle360(180 - it) else normalizeAngle360(it - 180) }

        return when {
            // When both angles are at most 90, the coordinate lies between the perpendiculars
            // through p0 and p1, so its foot falls on the segment itself.
            theta1360 <= 90 && theta2360 <= 90 -> {
                // Offset along the segment from p0: with distance1 = 100 and theta1360 = 60, it is
                // 100 × cos 60 = 50, so the projection lies 50 units from p0 toward p1.
                val deviation = distance1 * cos(Math.toRadians(theta1360))
                val projectionCoordinate = displaceCoordinatePrecisely(lineSegment.p0, lineBearing, deviation)
                val distanceAndBearing3 = distanceAndBearing(coordinate, projectionCoordinate)
                // In this case, deviation and distance both hold the straight-line distance from
                // the coordinate to the foot, and both bearing fields hold the bearing from the
                // coordinate to the foot.
                CoordinateProjectionData(
                    projectionCoordinate,
                    distanceAndBearing3[0],
                    distanceAndBearing3[0],
                    normalizeAngle360(distanceAndBearing3[1]),
                    normalizeAngle360(distanceAndBearing3[1]),
                    lineSegment,
                    segmentIndex,
                    lineBearing,
                    true
                )
            }
            // This branch is reached only when theta2360 exceeds 90, meaning the coordinate lies
            // past p1.
            theta1360 < 90 -> {
                // Because theta2360 is above 90 here, the cosine is negative, so the offset
                // applied from p1 along the reverse bearing is negative.
                val deviation = distance2 * cos(Math.toRadians(theta2360))
                val projectionCoordinate = displaceCoordinatePrecisely(
                    lineSegment.p1,
                    normalizeAngle360(lineBearing + 180),
                    deviation
                )
                val distanceAndBearing3 = distanceAndBearing(coordinate, projectionCoordinate)
                // In this case, distance is measured to p1, the nearer endpoint, and
                // bearingToClosestCoordinate reverses the bearing from p1 to the coordinate; the
                // line and multi-line methods rank results by this endpoint distance.
                CoordinateProjectionData(
                    projectionCoordinate,
                    distanceAndBearing3[0],
                    distance2,
                    normalizeAngle360(distanceAndBearing3[1]),
                    normalizeAngle360(distanceAndBearing2[1] + 180),
                    lineSegment,
                    segmentIndex,
                    lineBearing,
                    false
                )
            }
            else -> {
                // This is the remaining case, where theta1360 is at least 90 and the coordinate
                // lies before p0, so the offset along lineBearing is zero or negative. Here
                // distance and bearingToClosestCoordinate refer to p0.
                val deviation = distance1 * cos(Math.toRadians(theta1360))
                val projectionCoordinate = displaceCoordinatePrecisely(lineSegment.p0, lineBearing, deviation)
                val distanceAndBearing3 = distanceAndBearing(coordinate, projectionCoordinate)
                CoordinateProjectionData(
                    projectionCoordinate,
                    distanceAndBearing3[0],
                    distance1,
                    normalizeAngle360(distanceAndBearing3[1]),
                    normalizeAngle360(distanceAndBearing1[1] + 180),
                    lineSegment,
                    segmentIndex,
                    lineBearing,
                    false
                )
            }

        }


    }
}
