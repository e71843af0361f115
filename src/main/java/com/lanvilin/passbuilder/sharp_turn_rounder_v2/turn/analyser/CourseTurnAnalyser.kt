/*
 * Classifies the turn from an outgoing to an incoming segment by the difference of their bearings.
 * It returns which side the turn is on and how far it is from a straight reversal.
 */
package com.lanvilin.passbuilder.sharp_turn_rounder_v2.turn.analyser

import com.lanvilin.passbuilder.sharp_turn_rounder_v2.data.TurnData
import com.lanvilin.passbuilder.u_turn.common.TurnSide
import com.lanvilin.passbuilder.u_turn.common.TurnSide.LEFT
import com.lanvilin.passbuilder.u_turn.common.TurnSide.RIGHT
import com.lanvilin.passbuilder.u_turn.common.TurnSide.UNDEFINED
import com.lanvilin.passbuilder.util.GeometryUtils
import com.vividsolutions.jts.geom.LineSegment

class CourseTurnAnalyser : TurnAnalyser {

    override fun analise(outSegment: LineSegment, inSegment: LineSegment): TurnData {
        val outBearing: Double = GeometryUtils.normalizeAngle360(GeometryUtils.calcBearing(outSegment.p0, outSegment.p1))
        val inBearing: Double = GeometryUtils.normalizeAngle360(GeometryUtils.calcBearing(inSegment.p0, inSegment.p1))

        // Example: an out bearing of 10 and an in bearing of 300 give 290, if normalization leaves
        // it unchanged, so the turn is LEFT with maxSharpAngle 110. An in bearing of 100 gives 90,
        // so the turn is RIGHT with maxSharpAngle 90.
        val turnAngle = GeometryUtils.normalizeAngle360(inBearing - outBearing)
        val maxSharpAngle = Math.abs(MAX_TURN_ANGLE - turnAngle)

        val turnSide: TurnSide =
                if ((turnAngle > 0 && Math.abs(turnAngle) < MAX_TURN_ANGLE) ||
                        (turnAngle < 0 && Math.abs(turnAngle) > MAX_TURN_ANGLE)) {
                    RIGHT
                } else if ((turnAngle > 0 && Math.abs(turnAngle) > MAX_TURN_ANGLE) ||
                        (turnAngle < 0 && Math.abs(turnAngle) < MAX_TURN_ANGLE)) {
                    LEFT
                } else {
                    // Reached when turnAngle is exactly 0 or exactly 180.
                    UNDEFINED
                }
        return TurnData(turnSide, maxSharpAngle)
    }

    private companion object {
        @Deprecated("")
        const val MAX_TURN_ANGLE = 180.0
    }

}
