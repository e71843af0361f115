/*
 * Picks the rounder for a coordinate list, returning a ring rounder for closed lists and a line
 * rounder for everything else.
 */
package com.lanvilin.passbuilder.sharp_turn_rounder_v2

import com.vividsolutions.jts.geom.Coordinate

object SharpTurnRounderV2Factory {

    fun getSharpTurnRounder(lineCoordinates: MutableList<Coordinate>, turnRadius: Double): SharpTurnRounderV2{
        // Closed means more than three points with first equal to last, so A,B,C,A is a ring but
        // A,B,A is a line.
        return if (lineCoordinates.size > 3 && lineCoordinates.first() == lineCoordinates.last())
            RingSharpTurnRounderV2(lineCoordinates, turnRadius)
        else
            LineSharpTurnRounderV2(lineCoordinates, turnRadius)
    }
}
