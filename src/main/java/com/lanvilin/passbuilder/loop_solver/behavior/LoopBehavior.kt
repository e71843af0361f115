/*
 * Contract for removing, in place, the loop between two crossing segments of a coordinate list.
 */
package com.lanvilin.passbuilder.loop_solver.behavior

import com.vividsolutions.jts.geom.Coordinate

interface LoopBehavior {
    fun execute(
            coordinateArray: ArrayList<Coordinate>,
            lineIndex1: Int,
            lineIndex2: Int,
            intersection: Coordinate
    )
}
