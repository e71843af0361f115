package com.lanvilin.passbuilder.sharp_turn_rounder_v2

import com.vividsolutions.jts.geom.Coordinate

/**
 * Implementations here modify the list they were given and return it.
 */
interface SharpTurnRounderV2 {
    /**
     * Rounds sharp turns in line/ring passed coordinated
     *
     * @return rounded line string/ring
     */
    fun roundSharpTurns(): List<Coordinate>
}
