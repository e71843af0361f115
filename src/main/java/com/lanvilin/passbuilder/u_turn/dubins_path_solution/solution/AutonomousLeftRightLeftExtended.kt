/*
 * Left–right–left case of the extended four-arc turn, setting left start and goal turns with a
 * right transitional turn.
 */
package com.lanvilin.passbuilder.u_turn.dubins_path_solution.solution

import com.lanvilin.passbuilder.u_turn.common.TurnSide

class AutonomousLeftRightLeftExtended(
    override val startTurnSide: TurnSide = TurnSide.LEFT,
    override val transitionalTurnSide: TurnSide = TurnSide.RIGHT,
    override val goalTurnSide: TurnSide = TurnSide.LEFT
) : AutonomousCurveCurveCurveExtended()
