/*
 * Pairs a turn's side with its angle; EMPTY_TURN_DATA, with UNDEFINED side and NaN angle, stands
 * for no turn.
 */
package com.lanvilin.passbuilder.sharp_turn_rounder_v2.data

import com.lanvilin.passbuilder.u_turn.common.TurnSide

data class TurnData(
        val turnSide: TurnSide,
        val turnAngle: Double
) {

    companion object {
        val EMPTY_TURN_DATA = TurnData(TurnSide.UNDEFINED, Double.NaN)
    }
}
