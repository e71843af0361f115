/*
 * Returns a LineString's own CoordinateSequence, the same mapping as
 * CalculatePassCoordinateSequence but kept as its own object.
 */
package com.lanvilin.gps_guidance.recorder

import com.vividsolutions.jts.geom.CoordinateSequence
import com.vividsolutions.jts.geom.LineString
import io.reactivex.functions.Function

internal object OnNavHintCoordinateSequence : Function<LineString, CoordinateSequence> {
    override fun apply(it: LineString): CoordinateSequence = it.coordinateSequence
}
