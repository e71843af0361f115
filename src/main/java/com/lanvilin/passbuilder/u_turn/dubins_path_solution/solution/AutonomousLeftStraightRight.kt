/*
 * Curve–straight–curve case that turns left at the start and right at the goal.
 */
package com.lanvilin.passbuilder.u_turn.dubins_path_solution.solution

import com.lanvilin.passbuilder.u_turn.common.TurnSide

class AutonomousLeftStraightRight(
    override val startTurnSide: TurnSide = TurnSide.LEFT,
    override val goalTurnSide: TurnSide = TurnSide.RIGHT
) : AutonomousBiDirectionalCurveStraightCurve()
