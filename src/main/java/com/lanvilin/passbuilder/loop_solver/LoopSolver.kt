/*
 * Contract for producing a LineString from an input LineString, guided by a LoopBehavior.
 */
package com.lanvilin.passbuilder.loop_solver

import com.lanvilin.passbuilder.loop_solver.behavior.LoopBehavior
import com.vividsolutions.jts.geom.LineString

interface LoopSolver {
    fun solve(line: LineString, behavior: LoopBehavior) : LineString
}
