/*
 * Splits a closed coordinate list at a self-intersection into two rings, the loop and the rest,
 * and writes the ring with the larger area back into the given list.
 */
package com.lanvilin.passbuilder.loop_solver.behavior

import com.lanvilin.passbuilder.util.GeometryUtils
import com.vividsolutions.jts.geom.Coordinate

class LoopBehaviorRemoveInRing : LoopBehavior {

    override fun execute(coordinateArray: ArrayList<Coordinate>,
                         lineIndex1: Int,
                         lineIndex2: Int,
                         intersection: Coordinate) {
        val firstComplexRing = ArrayList<Coordinate>()
        val secondComplexRing = ArrayList<Coordinate>()
        firstComplexRing.add(intersection)

        for (i in coordinateArray.indices) {
            // With indices 2 and 5, vertices 3, 4 and 5 go into the loop ring, which the
            // intersection closes at both ends.
            if (i in (lineIndex1 + 1)..lineIndex2) {
                firstComplexRing.add(coordinateArray[i])
            } else if (i > lineIndex2 && !secondComplexRing.contains(intersection)) {
                secondComplexRing.add(intersection)
                secondComplexRing.add(coordinateArray[i])
            } else {
                secondComplexRing.add(coordinateArray[i])
            }
        }
        firstComplexRing.add(intersection)

        // On equal areas the loop ring is kept.
        val result: ArrayList<Coordinate> =
                if (GeometryUtils.calcArea(firstComplexRing) >=
                        GeometryUtils.calcArea(secondComplexRing))
                    firstComplexRing
                else
                    secondComplexRing

        coordinateArray.clear()
        coordinateArray.addAll(result)
    }
}
