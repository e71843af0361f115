/*
 * Supplies the start and goal turn sides, both right by default, to the mono-directional
 * curve-straight-curve parent.
 */
package com.lanvilin.passbuilder.u_turn.dubins_path_solution.solution

import com.lanvilin.passbuilder.u_turn.common.TurnSide

class AutonomousRightStraightRight(startTurnSide: TurnSide = TurnSide.RIGHT,
                                   goalTurnSide: TurnSide = TurnSide.RIGHT) : AutonomousMonoDirectionalCurveStraightCurve() {

    override val startTurnSide = startTurnSide
    override val goalTurnSide = goalTurnSide
}
