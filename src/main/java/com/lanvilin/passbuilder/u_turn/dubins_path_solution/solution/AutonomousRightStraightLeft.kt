/*
 * Supplies the start and goal turn sides, right and left by default, to the bi-directional
 * curve-straight-curve parent.
 */
package com.lanvilin.passbuilder.u_turn.dubins_path_solution.solution

import com.lanvilin.passbuilder.u_turn.common.TurnSide

class AutonomousRightStraightLeft(startTurnSide: TurnSide = TurnSide.RIGHT,
                                  goalTurnSide: TurnSide = TurnSide.LEFT) : AutonomousBiDirectionalCurveStraightCurve() {

    override val startTurnSide = startTurnSide
    override val goalTurnSide = goalTurnSide
}
