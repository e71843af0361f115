/*
 * Adapts the mixed curve-straight-curve solver for wheel-turn time. solve accepts only
 * AutonomousDubinsPathParameters and stores the distance driven while the wheels turn. It then
 * gives the parent poses moved inward by half that distance: the start forward along its heading,
 * the goal back against its own. The arch builders put the original coordinates back at the ends,
 * so prepareAutonomousData must run before super.solve.
 */
package com.lanvilin.passbuilder.u_turn.dubins_path_solution.solution

import com.lanvilin.passbuilder.u_turn.dubins_path_solution.DubinsPathParameters
import com.lanvilin.passbuilder.u_turn.dubins_path_solution.exceptions.SolutionException
import com.lanvilin.passbuilder.util.GeometryUtils
import com.vividsolutions.jts.geom.Coordinate

abstract class AutonomousBiDirectionalCurveStraightCurve(private val autonomous: Boolean = true) : BiDirectionalCurveStraightCurve() {

    override val isAutonomous: Boolean
        get() = autonomous

    override fun solve(parameters: DubinsPathParameters): List<Coordinate> {
        if (parameters !is DubinsPathParameters.AutonomousDubinsPathParameters) {
            throw SolutionException.InvalidPathParametersTypeException("Invalid DubinsPathParameters type: expected AutonomousDubinsPathParameters")
        }

        prepareAutonomousData(parameters)

        return super.solve(getAutonomousParameters(parameters))
    }

    private fun prepareAutonomousData(parameters: DubinsPathParameters.AutonomousDubinsPathParameters) {
        // km/h to m/s
        wheelTurnDistance = parameters.let {
            // 0.2777... turns km/h into m/s: 18 km/h for 2 s gives 5 × 2 = 10 m, and the half
            // distance is 5 m.
            it.maxTurnSpeed * 0.2777777777777778 * it.minWheelTurnTime
        }
        wheelTurnHalfDistance = wheelTurnDistance / 2
        originalStartCoordinate = parameters.startPose.coordinate
        originalGoalCoordinate = parameters.goalPose.coordinate
    }

    private fun getAutonomousParameters(parameters: DubinsPathParameters.AutonomousDubinsPathParameters): DubinsPathParameters.AutonomousDubinsPathParameters {
        val startCoordinate = GeometryUtils.displaceCoordinatePrecisely(
            parameters.startPose.coordinate, parameters.startPose.bearing, wheelTurnHalfDistance
        )

        // Goal heading minus 180 points backwards, so the shifted goal lies behind the real goal.
        val goalCoordinate = GeometryUtils.displaceCoordinatePrecisely(
            parameters.goalPose.coordinate, GeometryUtils.normalizeAngle360(parameters.goalPose.bearing - 180), wheelTurnHalfDistance
        )

        return parameters.copy(
            startPose = parameters.startPose.copy(coordinate = startCoordinate),
            goalPose = parameters.goalPose.copy(coordinate = goalCoordinate),
        )
    }

    /**
     * Inserts the original start ahead of the arc computed from the shifted start.
     */
    override fun buildStartArchCoordinates(parameters: DubinsPathParameters): List<Coordinate> {
        return super.buildStartArchCoordinates(parameters).toMutableList().apply {
            add(0, originalStartCoordinate)
        }
    }

    /**
     * Appends the original goal after the arc computed for the shifted goal.
     */
    override fun buildGoalArchCoordinates(parameters: DubinsPathParameters): List<Coordinate> {
        return super.buildGoalArchCoordinates(parameters).toMutableList().apply {
            add(originalGoalCoordinate)
        }
    }
}
