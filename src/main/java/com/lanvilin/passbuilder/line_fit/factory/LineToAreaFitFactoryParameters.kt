package com.lanvilin.passbuilder.line_fit.factory

import com.lanvilin.passbuilder.projector.CoordinateProjector
import com.vividsolutions.jts.geom.Geometry
import com.vividsolutions.jts.geom.LineString

/**
 * Data class to deliver the parameters of the [LineToAreaFit] instantiation process.
 *
 * @property[line] Instance of [LineString] to be adjusted to [areaGeometry].
 * @property[areaGeometry] Geometry to be covered by [line].
 * @property[projector] Instance of [CoordinateProjector] used to project coordinates
 * onto [line].
 */
data class LineToAreaFitFactoryParameters(
    val line: LineString,
    val areaGeometry: Geometry,
    val projector: CoordinateProjector
)
