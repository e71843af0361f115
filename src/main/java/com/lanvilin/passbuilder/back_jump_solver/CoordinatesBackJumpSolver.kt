/*
 * Declares an operation that edits a mutable coordinate list in place.
 */
package com.lanvilin.passbuilder.back_jump_solver

import com.vividsolutions.jts.geom.Coordinate

interface CoordinatesBackJumpSolver {
    fun solve(coordinates: MutableList<Coordinate>)
}
