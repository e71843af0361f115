/*
 * Fixes the CurveCurveCurve base to a right, left, right turn order by default, with isAutonomous
 * false and all three sides overridable.
 */
package com.lanvilin.passbuilder.u_turn.dubins_path_solution.solution

import com.lanvilin.passbuilder.u_turn.common.TurnSide

open class RightLeftRight(
    override val isAutonomous: Boolean = false,
    override val startTurnSide: TurnSide = TurnSide.RIGHT,
    override val transitionalTurnSide: TurnSide = TurnSide.LEFT,
    override val goalTurnSide: TurnSide = TurnSide.RIGHT,
) : CurveCurveCurve()
