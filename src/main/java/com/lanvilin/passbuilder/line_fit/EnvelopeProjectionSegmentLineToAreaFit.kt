package com.lanvilin.passbuilder.line_fit

import com.lanvilin.passbuilder.extention.getFirstCoordinate
import com.lanvilin.passbuilder.extention.getLastCoordinate
import com.lanvilin.passbuilder.projector.CoordinateProjectionData
import com.lanvilin.passbuilder.projector.CoordinateProjector
import com.lanvilin.passbuilder.util.GeometryUtils
import com.vividsolutions.jts.geom.Geometry
import com.vividsolutions.jts.geom.LineString

/**
 * Specific implementation of [LineToAreaFit] interface.
 * Uses bounded quadrant as an area to be covered with input segment [LineString] instance.
 * Source [LineString] will be extended along its direction to cover the projections
 * of all envelope corners.
 *
 * @property[line] [LineString] to be adjusted to [areaGeometry].
 * @property[areaGeometry] [Geometry] to be covered with projections of [line].
 * @property[coordinateProjector] [CoordinateProjector] instance specifies projection
 * parameters.
 *
 * @constructor Creates new instance of [EnvelopeProjectionSegmentLineToAreaFit] class.
 */
class EnvelopeProjectionSegmentLineToAreaFit(
    line: LineString,
    areaGeometry: Geometry,
    coordinateProjector: CoordinateProjector
) : BaseEnvelopeProjectionLineToAreaFit(line, areaGeometry, coordinateProjector) {
    /**
     * Override of [BaseEnvelopeProjectionLineToAreaFit].
     * New line will be created as a segment whose endpoints are the endpoints of the start
     * [LineString], each possibly replaced by the farthest projection point beyond it.
     * Only supports single-segment [LineString] as a method parameter.
     */
    override fun buildResultLine(projections: List<CoordinateProjectionData>): LineString {
        // Projections lying on the segment are already covered, so only those off it can move an
        // endpoint.
        return projections.filter { !it.isProjectionOnSegment }.run {
            if (isEmpty()) {
                // If no offset projections - line already covers the whole area and needs no change.
                line
            } else {
                // Else parameters for fit line will be defined by searching point with
                // max distance to start or end point among projections
                var start = line.getFirstCoordinate()
                // An endpoint with no off-segment projection on its side is kept unchanged.
                var end = line.getLastCoordinate()
                // Starting at zero means the first projection on each side always replaces that
                // endpoint, since distances are non-negative.
                var maxStart = 0.0
                var maxEnd = 0.0
                forEach { projectionData ->
                    val distToStart = GeometryUtils.distanceAndBearing(
                        projectionData.projection, line.getFirstCoordinate()
                    )[0]
                    // Distances are measured to the original endpoints, not the moving start and
                    // end, so the side a projection falls on does not depend on list order.
                    val distToEnd = GeometryUtils.distanceAndBearing(
                        projectionData.projection, line.getLastCoordinate()
                    )[0]
                    // A projection off the segment lies beyond the endpoint it is closer to.
                    // The farthest such projection on each side replaces that endpoint.
                    if (distToStart < distToEnd) {
                        // With <=, a tie keeps the later projection. Example: off-segment
                        // projections 30 and 50 beyond the start move start to the 50 one.
                        if (maxStart <= distToStart) {
                            maxStart = distToStart
                            start = projectionData.projection
                        }
                    } else {
                        // Equal distances to both ends fall here and count toward the end.
                        if (maxEnd <= distToEnd) {
                            maxEnd = distToEnd
                            end = projectionData.projection
                        }
                    }
                }
                // Finally join the resulting start and end points into a segment.
                line.factory.createLineString(arrayOf(start, end))
            }
        }
    }
}
