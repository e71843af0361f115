/*
 * Gives MonoDirectionalCurveStraightCurve a right start turn and a right goal turn by default,
 * both overridable, isAutonomous false.
 */
package com.lanvilin.passbuilder.u_turn.dubins_path_solution.solution

import com.lanvilin.passbuilder.u_turn.common.TurnSide

open class RightStraightRight(
    override val isAutonomous: Boolean = false,
    override val startTurnSide: TurnSide = TurnSide.RIGHT,
    override val goalTurnSide: TurnSide = TurnSide.RIGHT
) : MonoDirectionalCurveStraightCurve()
