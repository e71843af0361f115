/*
 * Holds the result of projecting a coordinate onto one segment of a polyline: the projected point,
 * its distances and bearings from the coordinate, and which segment it came from. The projector
 * builds one per segment, keeps the instance with the smallest distance, and uses EMPTY_DATA with
 * isEmpty to mark that nothing could be projected.
 */
package com.lanvilin.passbuilder.projector

import com.lanvilin.passbuilder.extention.isEmpty
import com.lanvilin.passbuilder.pass_builder.builder.PassBuilder
import com.lanvilin.passbuilder.util.GeometryLog
import com.vividsolutions.jts.geom.Coordinate
import com.vividsolutions.jts.geom.LineSegment

data class CoordinateProjectionData(
    val projection: Coordinate,
    val deviation: Double,
    val distance: Double,
    val bearingToProjection: Double,
    val bearingToClosestCoordinate: Double,
    val closestSegment: LineSegment,
    val closestSegmentIndex: Int,
    val closestSegmentBearing: Double,
    val isProjectionOnSegment: Boolean
) {
    /**
     * Only the EMPTY_DATA pattern satisfies this; bearingToClosestCoordinate, closestSegmentIndex
     * and closestSegmentBearing are not checked, and any result with a numeric deviation or
     * distance is never empty.
     */
    val isEmpty get() = projection.isEmpty()
            && deviation.isNaN()
            && distance.isNaN()
            && bearingToProjection.isNaN()
            && closestSegment.p0.isEmpty()
            && closestSegment.p1.isEmpty()
            && !isProjectionOnSegment

    /**
     * Multi-line, brace-delimited text for logging, with every coordinate written through
     * GeometryLog in unswapped order.
     */
    override fun toString(): String {
        return """{
		projection:${GeometryLog.logCoordinate(projection, isSwapped = false)}, 
		deviation:$deviation, 
		distance:$distance, 
		bearingToProjection:$bearingToProjection, 
		bearingToClosestCoordinate:$bearingToClosestCoordinate, 
		closestSegment:{${GeometryLog.logCoordinate(closestSegment.p0, isSwapped = false)},${GeometryLog.logCoordinate(
            closestSegment.p1,
            isSwapped = false
        )}}, 
		closestSegmentIndex:$closestSegmentIndex, 
		closestSegmentBearing:$closestSegmentBearing, 
		isProjectionOnSegment:$isProjectionOnSegment
}"""
    }

    companion object {
        /**
         * Sentinel for "no projection": NaN numbers, index -1 and the shared empty coordinate and
         * segment together make isEmpty true.
         */
        val EMPTY_DATA = CoordinateProjectionData(
            projection = PassBuilder.EMPTY_COORDINATE,
            deviation = Double.NaN,
            distance = Double.NaN,
            bearingToProjection = Double.NaN,
            bearingToClosestCoordinate = Double.NaN,
            closestSegment = PassBuilder.EMPTY_LINE_SEGMENT,
            closestSegmentIndex = -1,
            closestSegmentBearing = Double.NaN,
            isProjectionOnSegment = false
        )
    }
}
