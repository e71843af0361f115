/*
 * Right–left–right case of AutonomousCurveCurveCurve, setting right start and goal turns with a
 * left transitional turn.
 */
package com.lanvilin.passbuilder.u_turn.dubins_path_solution.solution

import com.lanvilin.passbuilder.u_turn.common.TurnSide

class AutonomousRightLeftRight(
    override val startTurnSide: TurnSide = TurnSide.RIGHT,
    override val transitionalTurnSide: TurnSide = TurnSide.LEFT,
    override val goalTurnSide: TurnSide = TurnSide.RIGHT
) : AutonomousCurveCurveCurve()
