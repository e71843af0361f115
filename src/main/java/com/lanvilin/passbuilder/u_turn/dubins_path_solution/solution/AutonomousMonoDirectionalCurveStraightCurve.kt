/*
 * Adapts the curve–straight–curve solver to autonomous parameters. It checks the parameter type
 * and derives the wheel-turn distances, then moves the start pose forward and the goal pose
 * backward by half that distance. The inherited solver runs on these shifted copies. The start and
 * goal arc builders then restore the original coordinates at the ends of the result.
 */
package com.lanvilin.passbuilder.u_turn.dubins_path_solution.solution

import com.lanvilin.passbuilder.u_turn.dubins_path_solution.DubinsPathParameters
import com.lanvilin.passbuilder.u_turn.dubins_path_solution.DubinsPathParameters.AutonomousDubinsPathParameters
import com.lanvilin.passbuilder.u_turn.dubins_path_solution.exceptions.SolutionException.InvalidPathParametersTypeException
import com.lanvilin.passbuilder.util.GeometryUtils.displaceCoordinatePrecisely
import com.lanvilin.passbuilder.util.GeometryUtils.normalizeAngle360
import com.vividsolutions.jts.geom.Coordinate

abstract class AutonomousMonoDirectionalCurveStraightCurve(override val isAutonomous: Boolean = true) : MonoDirectionalCurveStraightCurve() {
    override fun solve(parameters: DubinsPathParameters): List<Coordinate> {
        if (parameters !is AutonomousDubinsPathParameters)
            throw InvalidPathParametersTypeException("Invalid DubinsPathParameters type: expected AutonomousDubinsPathParameters")
        // Must run before getAutonomousParameters, which reads wheelTurnHalfDistance, and before
        // super.solve, whose arc overrides read the stored original coordinates.
        prepareAutonomousData(parameters)

        return super.solve(getAutonomousParameters(parameters))
    }

    private fun prepareAutonomousData(parameters: AutonomousDubinsPathParameters) {
        // max turn speed is converted from km/h to m/s
        wheelTurnDistance = parameters.maxTurnSpeed * 0.2777777777777778 * parameters.minWheelTurnTime
        wheelTurnHalfDistance = wheelTurnDistance / 2
        originalStartCoordinate = parameters.startPose.coordinate
        originalGoalCoordinate = parameters.goalPose.coordinate
    }

    private fun getAutonomousParameters(parameters: AutonomousDubinsPathParameters): AutonomousDubinsPathParameters {
        // With a half distance of 5, the start moves 5 along its bearing and the goal moves 5
        // against its own; only the coordinates change, and the bearings are kept.
        val parallelTurningStartCoordinate = displaceCoordinatePrecisely(parameters.startPose.coordinate, parameters.startPose.bearing, wheelTurnHalfDistance)
        val parallelTurningGoalCoordinate = displaceCoordinatePrecisely(
            parameters.goalPose.coordinate, normalizeAngle360(parameters.goalPose.bearing - 180), wheelTurnHalfDistance
        )

        return parameters.copy(
            startPose = parameters.startPose.copy(coordinate = parallelTurningStartCoordinate),
            goalPose = parameters.goalPose.copy(coordinate = parallelTurningGoalCoordinate)
        )
    }

    override fun buildStartArchCoordinates(parameters: DubinsPathParameters): List<Coordinate> {
        // Inserts the unshifted start at index 0, so the path begins at the real start pose and
        // not at the moved one.
        return super.buildStartArchCoordinates(parameters).toMutableList().apply { add(0, originalStartCoordinate) }
    }

    override fun buildGoalArchCoordinates(parameters: DubinsPathParameters): List<Coordinate> {
        // Appends the unshifted goal, so the path ends at the real goal pose after the moved one.
        return super.buildGoalArchCoordinates(parameters).toMutableList().apply { add(originalGoalCoordinate) }
    }
}
