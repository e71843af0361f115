/*
 * A JTS coordinate paired with a bearing, logged as a brace-delimited string.
 */
package com.lanvilin.passbuilder.u_turn.dubins_path_solution

import com.lanvilin.passbuilder.util.GeometryLog.logCoordinate
import com.vividsolutions.jts.geom.Coordinate

data class Pose(
    val coordinate: Coordinate,
    val bearing: Double
) {
    fun log() = "{coordinate:${logCoordinate(coordinate)}, bearing:$bearing}"
}
