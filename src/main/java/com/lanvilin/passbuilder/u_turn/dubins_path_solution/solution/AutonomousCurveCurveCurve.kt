/*
 * Adapts the curve-curve-curve solver for wheel-turn time in the same way. It requires
 * AutonomousDubinsPathParameters and records the wheel-turn distance and the original endpoints.
 * Before the parent solves, it moves the start forward and the goal back by half that distance,
 * then restores the originals at the ends of the outer arcs. It also reshapes the middle arc: its
 * first half of points moves one wheel-turn distance sideways from the arc's start direction, and
 * its second half moves from the end direction.
 */
package com.lanvilin.passbuilder.u_turn.dubins_path_solution.solution

import com.lanvilin.passbuilder.u_turn.dubins_path_solution.DubinsPathParameters
import com.lanvilin.passbuilder.u_turn.dubins_path_solution.exceptions.SolutionException
import com.lanvilin.passbuilder.util.GeometryUtils
import com.vividsolutions.jts.geom.Coordinate

abstract class AutonomousCurveCurveCurve(private val autonomous: Boolean = true) : CurveCurveCurve() {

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
            // At 18 km/h (5 m/s) and 2 s the wheel-turn distance is 10 m, so each endpoint moves 5
            // m.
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

        val goalCoordinate = GeometryUtils.displaceCoordinatePrecisely(
            parameters.goalPose.coordinate, GeometryUtils.normalizeAngle360(parameters.goalPose.bearing - 180), wheelTurnHalfDistance
        )
        return parameters.copy(
            startPose = parameters.startPose.copy(coordinate = startCoordinate),
            goalPose = parameters.goalPose.copy(coordinate = goalCoordinate),
        )
    }

    override fun buildStartArchCoordinates(parameters: DubinsPathParameters): List<Coordinate> {
        // Inserts the original start ahead of the arc computed from the shifted start.
        return super.buildStartArchCoordinates(parameters).toMutableList().apply {
            add(0, originalStartCoordinate)
        }
    }

    override fun buildTransitionalArchCoordinates(parameters: DubinsPathParameters): List<Coordinate> {
        val initialTransitionalArchCoordinates = super.buildTransitionalArchCoordinates(parameters).toMutableList()
        // An empty middle arc is returned unchanged, since first() and last() below would throw on
        // it.
        if (initialTransitionalArchCoordinates.isEmpty()) return initialTransitionalArchCoordinates

        return expandTransitionalArchCoordinatesForAutonomousTurn(initialTransitionalArchCoordinates)
    }

    private fun expandTransitionalArchCoordinatesForAutonomousTurn(
        transitionalCoordinates: MutableList<Coordinate>
    ): MutableList<Coordinate> {
        // The endpoints are kept unshifted in the result.
        val archStartPoint = transitionalCoordinates.first()
        val archEndPoint = transitionalCoordinates.last()

        val splitIndex = calculateSplitIndex(transitionalCoordinates)

        // Indices 0 to splitIndex - 1 are offset from transitionalArchStartAngle by
        // transitionalTurnSide.value times 90 degrees, each by the full wheelTurnDistance. Index 0
        // therefore also appears as the kept start point.
        val startArchCoordinatesToDisplace = transitionalCoordinates.subList(0, splitIndex)
        val archStartWidenedArch: MutableList<Coordinate> = mutableListOf()
        startArchCoordinatesToDisplace.forEach { coordinate ->
            val displacementAngle = GeometryUtils.normalizeAngle360(transitionalArchStartAngle + transitionalTurnSide.value * 90)
            archStartWidenedArch.add(
                GeometryUtils.displaceCoordinatePrecisely(
                    coordinate, displacementAngle, wheelTurnDistance
                )
            )
        }

        // The second half runs from splitIndex + 1 to the second-to-last point and is offset the
        // opposite way from transitionalArchEndAngle. The point at splitIndex is left out.
        val endArchCoordinatesToDisplace = transitionalCoordinates.subList(splitIndex + 1, transitionalCoordinates.size - 1)
        val archEndWidenedArch: MutableList<Coordinate> = mutableListOf()
        endArchCoordinatesToDisplace.forEach { coordinate ->
            val displacementAngle = GeometryUtils.normalizeAngle360(transitionalArchEndAngle - transitionalTurnSide.value * 90)
            archEndWidenedArch.add(
                GeometryUtils.displaceCoordinatePrecisely(
                    coordinate, displacementAngle, wheelTurnDistance
                )
            )
        }

        // The input size is kept: 7 points split at 3 give 1 + 3 (indices 0–2) + 2 (indices 4–5) +
        // 1 = 7.
        val newArch: MutableList<Coordinate> = mutableListOf()
        newArch.add(archStartPoint)
        newArch.addAll(archStartWidenedArch)
        newArch.addAll(archEndWidenedArch)
        newArch.add(archEndPoint)

        return newArch
    }

    /**
     * Index of the middle point, rounded down for even sizes: 7 points give 3, 6 points give 2.
     */
    private fun calculateSplitIndex(coordinates: MutableList<Coordinate>) =
        if (coordinates.size % 2 != 0) {
            ((coordinates.size + 1) / 2) - 1
        } else {
            (coordinates.size / 2) - 1
        }

    override fun buildGoalArchCoordinates(parameters: DubinsPathParameters): List<Coordinate> {
        return super.buildGoalArchCoordinates(parameters).toMutableList().apply {
            // Appends the original goal after the arc computed for the shifted goal.
            add(originalGoalCoordinate)
        }
    }

}
