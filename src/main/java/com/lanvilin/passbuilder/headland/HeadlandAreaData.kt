/*
 * Result of a headland build: stroke, traverse direction, perimeter and headland lines, optional
 * points, debug data, plus error flag and exception.
 */
package com.lanvilin.passbuilder.headland

import com.vividsolutions.jts.geom.Coordinate
import com.vividsolutions.jts.geom.LineString
import com.vividsolutions.jts.geom.MultiPoint

data class HeadlandAreaData(
    val headlandStrokeCoordinates: List<Coordinate>,
    val traverseDirection: Direction,
    val perimeterLine: LineString,
    val headlandLineString: LineString,
    val headlandPoints: MultiPoint?,
    val debugData: DebugData = DebugData(),
    val error: Boolean = false,
    val exception: Throwable? = null,
)
