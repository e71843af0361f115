/*
 * Holds state for subclasses to share: arc centers per turn side for start and goal, the chosen
 * sides starting as UNDEFINED, a front flag, and the bearing bounds of the front sectors.
 */
package com.lanvilin.passbuilder.u_turn.dubins_path_solution.factory

import com.lanvilin.passbuilder.u_turn.common.TurnSide
import com.vividsolutions.jts.geom.Coordinate

import java.util.EnumMap

abstract class BaseDubinsPathSolutionFactory : DubinsPathSolutionFactory {

    /**
     * EnumMap keeps at most one center per TurnSide, so storing a side again replaces the earlier
     * center.
     */
    protected val startArchCenters: MutableMap<TurnSide, Coordinate> = EnumMap<TurnSide, Coordinate>(TurnSide::class.java)
    protected val goalArchCenters: MutableMap<TurnSide, Coordinate> = EnumMap<TurnSide, Coordinate>(TurnSide::class.java)
    protected var startSide = TurnSide.UNDEFINED
    protected var goalSide = TurnSide.UNDEFINED
    protected var isGoalToFrontFromStart: Boolean = false

    protected companion object {
        const val FRONT_LEFT_SECTOR_START_ANGLE = 270.0
        const val FRONT_RIGHT_SECTOR_END_ANGLE = 90.0
    }
}
