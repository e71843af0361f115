/*
 * Chooses the loop solver for a line: closed lines get the ring solver, and all other lines get
 * the open-line solver.
 */
package com.lanvilin.passbuilder.loop_solver.factory

import com.lanvilin.passbuilder.extention.firstCoordinate
import com.lanvilin.passbuilder.extention.lastCoordinate
import com.lanvilin.passbuilder.loop_solver.LineStringLoopSolver
import com.lanvilin.passbuilder.loop_solver.LoopSolver
import com.lanvilin.passbuilder.loop_solver.RingLineLoopSolver
import com.vividsolutions.jts.geom.LineString

object LoopSolverFactory {
    @JvmStatic
    fun getLoopSolver(line: LineString): LoopSolver {
        // Any one of these checks is enough; isRing already implies isClosed.
        if (line.isRing || line.isClosed || line.firstCoordinate == line.lastCoordinate)
            return RingLineLoopSolver()
        return LineStringLoopSolver()
    }
}
