/*
 * Fixes the CurveCurveCurve base to a left, right, left turn order by default, with isAutonomous
 * false and all three sides overridable.
 */
package com.lanvilin.passbuilder.u_turn.dubins_path_solution.solution

import com.lanvilin.passbuilder.u_turn.common.TurnSide

open class LeftRightLeft(
    override val isAutonomous: Boolean = false,
    override val startTurnSide: TurnSide = TurnSide.LEFT,
    override val transitionalTurnSide: TurnSide = TurnSide.RIGHT,
    override val goalTurnSide: TurnSide = TurnSide.LEFT,
) : CurveCurveCurve()
