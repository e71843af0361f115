package com.lanvilin.passbuilder.line_fit

import com.lanvilin.passbuilder.projector.CoordinateProjectionData
import com.lanvilin.passbuilder.projector.CoordinateProjector
import com.vividsolutions.jts.geom.Geometry
import com.vividsolutions.jts.geom.LineString

/**
 * Abstract base implementation of [LineToAreaFit] interface.
 * Uses envelope projections as points to plot new line.
 * Child classes should provide proper implementation to build new line from projection points.
 *
 * @property[line] [LineString] to be adjusted to [areaGeometry].
 * @property[areaGeometry] [Geometry] to be covered with projections of [line].
 * @property[coordinateProjector] [CoordinateProjector] instance specifies projection
 * parameters.
 *
 * @constructor Creates new instance of [BaseEnvelopeProjectionLineToAreaFit] class.
 */
abstract class BaseEnvelopeProjectionLineToAreaFit(
    val line: LineString,
    val areaGeometry: Geometry,
    private val coordinateProjector: CoordinateProjector
) : LineToAreaFit {
    /**
     *  [LineToAreaFit] interface implementation.
     */
    override fun fit(): LineString =
        buildResultLine(prepareProjections())

    /**
     * Uses [coordinateProjector] to project the envelope corners of [areaGeometry] onto [line].
     * The closing coordinate of the envelope is skipped.
     */
    private fun prepareProjections(): List<CoordinateProjectionData> {
        // Corners come from the envelope, so only the area's bounding box is projected, not its
        // actual shape.
        return areaGeometry.envelope.run {
            // A non-degenerate envelope is a closed five-coordinate ring, and dropping the
            // repeated last one leaves four corners. A point or axis-parallel line envelope has
            // one or two coordinates, leaving none or one.
            coordinates.dropLast(1).map {
                coordinateProjector.projectCoordinateToLine(it, line)
            }
        }
    }

    /**
     * Template method. To be implemented in child classes.
     * Used to create result line.
     */
    abstract fun buildResultLine(projections: List<CoordinateProjectionData>): LineString
}
