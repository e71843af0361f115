/*
 * Tests lines against a polygon's envelope: map returns the input line when it meets the envelope
 * and an empty line string when it misses it. An inner cache class builds a closed ring from the
 * extended envelope's coordinates. When the line does not already cross that ring at several
 * points, it first lengthens the line toward the ring. It then scans each segment of the line for
 * ring intersection points, looking for the lowest and highest segment indices that are hit.
 * Intersection records use a segment index of -1 with the shared empty coordinate to mean no
 * intersection.
 */
package com.lanvilin.passbuilder.boundary_mapper

import com.lanvilin.passbuilder.extention.ExtendedEnvelope
import com.lanvilin.passbuilder.extention.computeExtendedEnvelopeInternal
import com.lanvilin.passbuilder.extention.getFirstCoordinate
import com.lanvilin.passbuilder.pass_builder.builder.PassBuilder
import com.lanvilin.passbuilder.util.GeometryUtils
import com.vividsolutions.jts.geom.Coordinate
import com.vividsolutions.jts.geom.LineString
import com.vividsolutions.jts.geom.MultiPoint
import com.vividsolutions.jts.geom.Point
import com.vividsolutions.jts.geom.Polygon
import com.vividsolutions.jts.triangulate.Segment

class InvalidGeometryLineMapper(
    private val baseGeometry: Polygon
) : LineMapper {

    private val lineIntersectionCache = LineIntersectionCache()
    private val extendedEnvelopeInternal = baseGeometry.computeExtendedEnvelopeInternal()

    // Keeps the line unchanged unless it misses the base geometry's envelope entirely
    override fun map(line: LineString): LineString {
        // Only the emptiness of this intersection matters; the clipped geometry is discarded, so a
        // line that meets the envelope is returned whole, never trimmed to it.
        return line
            .intersection(baseGeometry.envelope)
            .let { result ->
                return if (result.isEmpty) GeometryUtils.createEmptyLineString(line.factory) else line
            }
    }

    inner class LineIntersectionCache() {
        /**
         * The cache counts as filled only when both the start and end records differ from the
         * empty record.
         */
        private var startIntersection = SegmentIntersectionData.EMPTY_INTERSECTION
        private var endIntersection = SegmentIntersectionData.EMPTY_INTERSECTION

        fun initialized(): Boolean {
            return startIntersection.isNotEmpty() && endIntersection.isNotEmpty()
        }

        /**
         * Local variables hold the crossing point and segment index for the first and last segment
         * that contain a ring intersection; an index of -1 means nothing has been found yet.
         */
        fun initialize(
            areaGeometry: Polygon,
            extendedAreaGeometryEnvelope: ExtendedEnvelope,
            line: LineString
        ) {
            var leftEdgeIntersection = PassBuilder.EMPTY_COORDINATE
            var rightEdgeIntersection = PassBuilder.EMPTY_COORDINATE
            var smallestGeometryIntersectionIndex = -1
            var largestGeometryIntersectionIndex = -1

            // The first and last coordinates are the same, so the line string is closed and can
            // also be turned into a polygon in prepareLine.
            line.factory
                .createLineString(
                    arrayOf(
                        extendedAreaGeometryEnvelope.minXCoordinate,
                        extendedAreaGeometryEnvelope.maxYCoordinate,
                        extendedAreaGeometryEnvelope.maxXCoordinate,
                        extendedAreaGeometryEnvelope.minYCoordinate,
                        extendedAreaGeometryEnvelope.minXCoordinate,
                    )
                )
                .let { areaGeometryOuterLine ->
                    prepareLine(line, extendedAreaGeometryEnvelope, areaGeometryOuterLine)
                        .intersection(areaGeometryOuterLine)
                        .let { outerRingIntersections ->

                            for (coordinateIndex in 0..(line.coordinates.size - 2)) {
                                val segment = Segment(
                                    line.coordinates[coordinateIndex],
                                    line.coordinates[coordinateIndex + 1]
                                )

                                // Every part of the intersection is checked against the current
                                // segment; parts that are not points, such as overlapping line
                                // pieces, are ignored.
                                with(GeometryUtils) { outerRingIntersections.getGeometries() }
                                    .forEach { intersectedLine ->
                                        if (intersectedLine is Point) {
                                            val intersectedPoint = intersectedLine.coordinate

                                            if (GeometryUtils.isPointOnSegment(
                                                    intersectedPoint,
                                                    line.coordinates[coordinateIndex],
                                                    line.coordinates[coordinateIndex + 1]
                                                )
                                            ) {
                                                // The first matching point sets both the left and
                                                // the right edge to the same coordinate and index,
                                                // so a line that hits the ring on only one segment
                                                // ends with both edges equal.
                                                if (smallestGeometryIntersectionIndex < 0 || largestGeometryIntersectionIndex < 0) {
                                                    if (smallestGeometryIntersectionIndex < 0) {
                                                        leftEdgeIntersection =
                                                            intersectedLine.coordinate

                                                        smallestGeometryIntersectionIndex =
                                                            coordinateIndex
                                                    }

                                                    if (largestGeometryIntersectionIndex < 0) {
                                                        rightEdgeIntersection =
                                                            intersectedLine.coordinate

                                                        largestGeometryIntersectionIndex =
                                                            coordinateIndex
                                                    }

                                                } else if (largestGeometryIntersectionIndex < coordinateIndex) {
                                                    // Later hits move the right edge only when they lie
                                                    // on a strictly higher segment index, so a second
                                                    // point on the same segment does not replace the
                                                    // first. For example, hits on segments 0, 2 and 2
                                                    // give a left index of 0 and a right index of 2,
                                                    // keeping the first point found on segment 2.
                                                    rightEdgeIntersection = intersectedLine
                                                        .coordinate

                                                    largestGeometryIntersectionIndex =
                                                        coordinateIndex
                                                }
                                            }
                                        }
                                    }
                            }
                        }
                }
        }

        /**
         * Chooses the line to intersect with the ring. It returns the empty line when the line
         * neither crosses the ring nor lies inside it, the line unchanged when it crosses at two
         * or more points, and a lengthened copy otherwise.
         */
        private fun prepareLine(
            line: LineString,
            extendedEnvelope: ExtendedEnvelope,
            envelopeLine: LineString,
        ): LineString {
            // Builds a polygon from the ring's coordinates so the test can tell a line lying
            // inside the ring from one lying wholly outside it.
            val polygon = line.factory.createPolygon(envelopeLine.coordinates)
            val intersectionGeometry = line.intersection(envelopeLine)
            val extendedLineAreaIntersection = line.intersection(polygon)

            if (intersectionGeometry.isEmpty && extendedLineAreaIntersection.isEmpty) {
                return PassBuilder.EMPTY_LINE
            }

            // A multipoint result means the line already crosses the ring at least twice, so no
            // lengthening is needed.
            if (intersectionGeometry is MultiPoint) {
                return line
            }

            // The distance between the extended envelope's min and max corners, the first element
            // of the result, is used as the extension length so that the lengthened line spans the
            // envelope's full diagonal.
            val distanceBetweenExtendedEnvelopePointsAndBearing = GeometryUtils.distanceAndBearing(
                Coordinate(extendedEnvelope.minX, extendedEnvelope.minY),
                Coordinate(extendedEnvelope.maxX, extendedEnvelope.maxY),
            )

            val distanceBetweenExtendedEnvelopePoints = distanceBetweenExtendedEnvelopePointsAndBearing[0]

            // With no crossing, the line lies inside and both ends are lengthened. With one
            // crossing, if the first coordinate starts the inside part, the start is the end
            // within the ring and is lengthened; otherwise the end is.
            return when {
                intersectionGeometry.isEmpty -> GeometryUtils.extendLine(line, distanceBetweenExtendedEnvelopePoints)
                line.getFirstCoordinate() == extendedLineAreaIntersection.coordinates[0] ->
                    GeometryUtils.extendLineAtStart(line, distanceBetweenExtendedEnvelopePoints)
                else -> GeometryUtils.extendLineAtEnd(line, distanceBetweenExtendedEnvelopePoints)
            }
        }
    }

    /**
     * As a data class it compares by value, so isEmpty is true only when both the index and the
     * coordinate equal those of the empty record.
     */
    private data class SegmentIntersectionData(
        val segmentIndex: Int,
        val intersection: Coordinate
    ) {
        fun isEmpty() = this == EMPTY_INTERSECTION
        fun isNotEmpty() = !isEmpty()

        companion object {
            val EMPTY_INTERSECTION = SegmentIntersectionData(-1, PassBuilder.EMPTY_COORDINATE)
        }
    }
}
