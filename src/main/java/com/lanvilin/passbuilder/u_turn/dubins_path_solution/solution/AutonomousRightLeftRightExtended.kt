/*
 * Fixes the three turn sides of the curve-curve-curve parent path through constructor parameters,
 * with defaults of right, left and right, while the parent class does the geometry.
 */
package com.lanvilin.passbuilder.u_turn.dubins_path_solution.solution

import com.lanvilin.passbuilder.u_turn.common.TurnSide

/**
 * Curve-curve-curve path that by default turns right, then left, then right.
 */
class AutonomousRightLeftRightExtended(startTurnSide: TurnSide = TurnSide.RIGHT,
                                       transitionalTurnSide: TurnSide = TurnSide.LEFT,
                                       goalTurnSide: TurnSide = TurnSide.RIGHT) : AutonomousCurveCurveCurveExtended() {

    override val startTurnSide = startTurnSide
    override val transitionalTurnSide = transitionalTurnSide
    override val goalTurnSide = goalTurnSide
}
