/*
 * Contract that turns Dubins path parameters into a list of path coordinates.
 */
package com.lanvilin.passbuilder.u_turn.dubins_path_solution

import com.vividsolutions.jts.geom.Coordinate

interface DubinsPathSolution {
    fun solve(parameters: DubinsPathParameters): List<Coordinate>
}
