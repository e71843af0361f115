/*
 * Maps a LineString to its own CoordinateSequence; CalculatePassFunction uses it right after
 * splitPassToSegments.
 */
package com.lanvilin.gps_guidance.recorder

import com.vividsolutions.jts.geom.CoordinateSequence
import com.vividsolutions.jts.geom.LineString
import io.reactivex.functions.Function

internal object CalculatePassCoordinateSequence : Function<LineString, CoordinateSequence> {
    override fun apply(it: LineString): CoordinateSequence = it.coordinateSequence
}
