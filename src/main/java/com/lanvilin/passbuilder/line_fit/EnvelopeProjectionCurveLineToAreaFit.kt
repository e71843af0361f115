package com.lanvilin.passbuilder.line_fit

import com.lanvilin.passbuilder.boundary_mapper.LineMapperFactory
import com.lanvilin.passbuilder.projector.CoordinateProjectionData
import com.lanvilin.passbuilder.projector.CoordinateProjector
import com.lanvilin.passbuilder.util.GeometryUtils
import com.vividsolutions.jts.algorithm.ConvexHull
import com.vividsolutions.jts.geom.Coordinate
import com.vividsolutions.jts.geom.Geometry
import com.vividsolutions.jts.geom.LineString
import com.vividsolutions.jts.geom.Polygon

/**
 * Specific implementation of [LineToAreaFit] interface.
 * Uses bounded curve as an area to be covered with input [LineString] instance.
 * Source [LineString] will be treated as the base of a new one.
 *
 * @property[line] [LineString] to be adjusted to [areaGeometry].
 * @property[areaGeometry] [Geometry] to be covered with projections of [line].
 * @property[coordinateProjector] [CoordinateProjector] instance specifies projection
 * parameters.
 *
 * @constructor Creates new instance of [EnvelopeProjectionCurveLineToAreaFit] class.
 */
class EnvelopeProjectionCurveLineToAreaFit(
    line: LineString,
    areaGeometry: Geometry,
    coordinateProjector: CoordinateProjector
) : BaseEnvelopeProjectionLineToAreaFit(line, areaGeometry, coordinateProjector) {
    /**
     * Implementation of [BaseEnvelopeProjectionLineToAreaFit].
     * The envelope of the projection points together with the coordinates of [line]
     * is used as a boundary polygon, and [line] is mapped onto it.
     */
    override fun buildResultLine(projections: List<CoordinateProjectionData>): LineString {
        // The hull takes the projected corners plus every coordinate of line, so the box below
        // encloses both the area's reach along the line and the line itself. Its envelope equals
        // the envelope of those points.
        return ConvexHull(
            (projections.map { it.projection } + line.coordinates).toTypedArray(),
            areaGeometry.factory
        ).convexHull
            .envelope.run {
                // A Polygon envelope contributes its exterior ring. A Point or LineString
                // envelope, from coincident or axis-aligned points, contributes a closed ring built
                // from the corners of its bounds, in the same order.
                LineMapperFactory.instantiateLineMapper(
                    GeometryUtils.defaultFactory.createPolygon(
                        if (this is Polygon) exteriorRing.coordinates else envelopeInternal.run {
                            arrayOf(
                                Coordinate(minX, minY), Coordinate(minX, maxY), Coordinate(maxX, maxY),
                                Coordinate(maxX, minY), Coordinate(minX, minY)
                            )
                        }
                    )
                ).map(line)
            }
    }
}
