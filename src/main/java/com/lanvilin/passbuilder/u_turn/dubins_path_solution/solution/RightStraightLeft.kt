/*
 * Gives BiDirectionalCurveStraightCurve a right start turn and a left goal turn by default, both
 * overridable, isAutonomous false.
 */
package com.lanvilin.passbuilder.u_turn.dubins_path_solution.solution

import com.lanvilin.passbuilder.u_turn.common.TurnSide

open class RightStraightLeft(
    override val isAutonomous: Boolean = false,
    override val startTurnSide: TurnSide = TurnSide.RIGHT,
    override val goalTurnSide: TurnSide = TurnSide.LEFT
) : BiDirectionalCurveStraightCurve()
