/*
 * Cuts a loop out of an open line in place, leaving the intersection where the looped vertices
 * were.
 */
package com.lanvilin.passbuilder.loop_solver.behavior

import com.vividsolutions.jts.geom.Coordinate

class LoopBehaviorRemoveInComplexLine : LoopBehavior {

    override fun execute(coordinateArray: ArrayList<Coordinate>,
                         lineIndex1: Int,
                         lineIndex2: Int,
                         intersection: Coordinate) {
        // With indices 1 and 4, old vertices 2 and 3 are dropped, then old vertex 4 becomes the
        // intersection.
        for (i in 0 until (lineIndex2 - lineIndex1 - 1)) {
            coordinateArray.removeAt(lineIndex1 + 1)
        }
        coordinateArray[lineIndex1 + 1] = intersection
    }
}
