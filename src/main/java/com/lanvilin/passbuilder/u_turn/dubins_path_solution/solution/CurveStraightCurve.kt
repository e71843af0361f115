package com.lanvilin.passbuilder.u_turn.dubins_path_solution.solution

import com.lanvilin.passbuilder.u_turn.dubins_path_solution.DubinsPathParameters
import com.vividsolutions.jts.geom.Coordinate

/**
 * Base for paths made of a start arch and a goal arch joined by a straight segment.
 */
abstract class CurveStraightCurve : DubinsPath() {

    override fun solveParticularCase(parameters: DubinsPathParameters): List<Coordinate> {
        // Only the arches are built; the straight part is the gap between them.
        return ArrayList(buildArchs(parameters))
    }
}
