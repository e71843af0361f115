/*
 * Builds an autonomous U-turn as a chain of four arcs: a start arc, two transitional arcs and a
 * goal arc, framed by the start and goal pose coordinates. Preparation runs first and fixes the
 * wheel-turn distances, the angle swept by each base arc and the bearing where the two
 * transitional arcs meet. The arc builders then move the inherited start and goal arc centers by
 * half the wheel-turn distance and store each base arc's parameters. The transitional circles are
 * placed from those stored arcs. Subclasses choose the transitional turn side.
 */
package com.lanvilin.passbuilder.u_turn.dubins_path_solution.solution

import com.lanvilin.passbuilder.u_turn.arch_builder.ArchParameters
import com.lanvilin.passbuilder.u_turn.common.TurnSide
import com.lanvilin.passbuilder.u_turn.dubins_path_solution.DubinsPathParameters
import com.lanvilin.passbuilder.u_turn.dubins_path_solution.DubinsPathParameters.AutonomousDubinsPathParameters
import com.lanvilin.passbuilder.util.GeodeticUtils.calculateChordAngleMinStep
import com.lanvilin.passbuilder.util.GeometryUtils.displaceCoordinatePrecisely
import com.lanvilin.passbuilder.util.GeometryUtils.distanceAndBearing
import com.lanvilin.passbuilder.util.GeometryUtils.normalizeAngle360
import com.vividsolutions.jts.geom.Coordinate
import java.lang.Math.toDegrees
import kotlin.math.acos

abstract class AutonomousCurveCurveCurveExtended(override val isAutonomous: Boolean = true) : DubinsPath() {
    /**
     * Stays EMPTY until buildStartArchCoordinates runs; the first transitional arc reads its
     * endAngle to place its circle.
     */
    private var startArchParameters: ArchParameters = ArchParameters.EMPTY
    /**
     * Stays EMPTY until buildGoalArchCoordinates runs; the second transitional arc reads its
     * startAngle, so the goal arc must be built first.
     */
    private var goalArchParameters: ArchParameters = ArchParameters.EMPTY
    /**
     * Degrees swept by each base arc, from the acos of the corrected radius ratio; NaN until
     * prepareTransitionalParameters runs.
     */
    private var startArchCenterToTangentBearing: Double = Double.NaN
    /**
     * The bearing, about each transitional circle's own center, where the first transitional arc
     * ends and the second begins, so the two share one angle.
     */
    private var transitionalAngle: Double = Double.NaN

    override fun prepareBasicCalculationData(parameters: DubinsPathParameters) {
        super.prepareBasicCalculationData(parameters)
        // The `as` cast throws ClassCastException for non-autonomous parameters; this step must
        // come before the transitional step, which reads wheelTurnHalfDistance.
        prepareAutonomousData(parameters as AutonomousDubinsPathParameters)

        prepareTransitionalParameters(parameters)
    }

    override fun solveParticularCase(parameters: DubinsPathParameters): List<Coordinate> {
        val result = mutableListOf<Coordinate>()

        result += buildArchs(parameters)

        return result
    }

    override fun buildArchs(parameters: DubinsPathParameters): List<Coordinate> {
        val result = mutableListOf<Coordinate>()

        val startArchCoordinates = buildStartArchCoordinates(parameters)
        // The goal arc is computed before the transitional arcs, though appended after them,
        // because the second transitional arc reads goalArchParameters and the shifted
        // goalArchCenter.
        val goalArchCoordinates = buildGoalArchCoordinates(parameters)
        val transitionalArchCoordinates = buildTransitionalArchCoordinates(parameters)

        result += startArchCoordinates
        result += transitionalArchCoordinates
        result += goalArchCoordinates

        return result
    }

    private fun buildStartArchCoordinates(parameters: DubinsPathParameters): List<Coordinate> {
        val result = mutableListOf<Coordinate>()

        result += parameters.startPose.coordinate

        // Reassigns the shared center, moving it forward along the start bearing by half the
        // wheel-turn distance; the first transitional arc is placed from this moved center.
        startArchCenter = displaceCoordinatePrecisely(startArchCenter, parameters.startPose.bearing, wheelTurnHalfDistance)
        // For a side value of 1 and a bearing of 0, startAngle is 270; with a 60° sweep, endAngle
        // becomes 330.
        val startAngle = normalizeAngle360(parameters.startPose.bearing - startTurnSide.value * 90)
        val endAngle = normalizeAngle360(startAngle + startTurnSide.value * startArchCenterToTangentBearing)

        // The step is computed lazily once and then shared with the goal arc.
        if (chordAngleMinStep.isNaN()) {
            chordAngleMinStep = calculateChordAngleMinStep(parameters.minTurnRadius)
        }
        startArchParameters = ArchParameters(
            startArchCenter, parameters.minTurnRadius, startTurnSide, startAngle, endAngle, chordAngleMinStep
        )

        val startArchCoordinates: List<Coordinate> = try {
            archBuilder.buildArchCoordinates(startArchParameters)
        } catch (error: Exception) {
            listOf(
                displaceCoordinatePrecisely(startArchCenter, startAngle, parameters.minTurnRadius),
                displaceCoordinatePrecisely(startArchCenter, endAngle, parameters.minTurnRadius)
            )
        }
        result += startArchCoordinates

        return result
    }

    private fun buildTransitionalArchCoordinates(parameters: DubinsPathParameters): List<Coordinate> {
        val result = mutableListOf<Coordinate>()

        result += buildFirstTransitionalArch(parameters)
        result += buildSecondTransitionalArch(parameters)

        return result
    }

    private fun buildFirstTransitionalArch(parameters: DubinsPathParameters): List<Coordinate> {
        val transitionalArchCenter = run {
            // Moving 2·radius along the start arc's end angle gives a circle that touches the
            // start circle at that point; a sideways shift by the full wheel-turn distance
            // follows.
            val parallelTurningDisplacedCenter = displaceCoordinatePrecisely(startArchCenter, startArchParameters.endAngle, parameters.minTurnRadius * 2)
            return@run displaceCoordinatePrecisely(
                parallelTurningDisplacedCenter,
                normalizeAngle360(startArchParameters.endAngle + startTurnSide.value * 90),
                wheelTurnDistance
            )
        }
        // Opposite the start arc's end angle, the point on this circle that faces back toward the
        // start circle.
        val startAngle = normalizeAngle360(startArchParameters.endAngle + 180)
        val endAngle = transitionalAngle

        val transitionalArchCoordinates: List<Coordinate> = try {
            makeArchCoordinates(startAngle, endAngle, parameters.minTurnRadius, transitionalArchCenter, transitionalTurnSide)
        } catch (error: Exception) {
            listOf(
                displaceCoordinatePrecisely(transitionalArchCenter, startAngle, parameters.minTurnRadius),
                displaceCoordinatePrecisely(transitionalArchCenter, endAngle, parameters.minTurnRadius)
            )
        }

        return transitionalArchCoordinates
    }

    private fun buildSecondTransitionalArch(parameters: DubinsPathParameters): List<Coordinate> {
        val transitionalArchCenter = run {
            val parallelTurningDisplacedCenter = displaceCoordinatePrecisely(goalArchCenter, goalArchParameters.startAngle, parameters.minTurnRadius * 2)
            return@run displaceCoordinatePrecisely(
                parallelTurningDisplacedCenter,
                normalizeAngle360(goalArchParameters.startAngle - goalTurnSide.value * 90),
                wheelTurnDistance
            )
        }
        val startAngle = transitionalAngle
        val endAngle = normalizeAngle360(goalArchParameters.startAngle + 180)

        val transitionalArchCoordinates: List<Coordinate> = try {
            makeArchCoordinates(startAngle, endAngle, parameters.minTurnRadius, transitionalArchCenter, transitionalTurnSide)
        } catch (error: Exception) {
            listOf(
                displaceCoordinatePrecisely(transitionalArchCenter, startAngle, parameters.minTurnRadius),
                displaceCoordinatePrecisely(transitionalArchCenter, endAngle, parameters.minTurnRadius)
            )
        }

        return transitionalArchCoordinates
    }

    private fun buildGoalArchCoordinates(parameters: DubinsPathParameters): List<Coordinate> {
        val result = mutableListOf<Coordinate>()

        // Reassigns the shared goal center, moving it backward against the goal bearing by half
        // the wheel-turn distance.
        goalArchCenter = displaceCoordinatePrecisely(
            goalArchCenter,
            normalizeAngle360(parameters.goalPose.bearing - 180),
            wheelTurnHalfDistance
        )
        val startAngle = normalizeAngle360(parameters.goalPose.bearing - goalTurnSide.value * 90)
        // Subtracting sweeps the opposite way from the start arc, so the arc ends tangent to the
        // goal bearing.
        val endAngle = normalizeAngle360(startAngle - goalTurnSide.value * startArchCenterToTangentBearing)

        if (chordAngleMinStep.isNaN()) {
            chordAngleMinStep = calculateChordAngleMinStep(parameters.minTurnRadius)
        }
        // The angles are passed swapped, so the arc runs from endAngle to startAngle and finishes
        // beside the goal pose; the fallback keeps the same order.
        goalArchParameters = ArchParameters(
            goalArchCenter, parameters.minTurnRadius, goalTurnSide, endAngle, startAngle, chordAngleMinStep
        )

        val startArchCoordinates: List<Coordinate> = try {
            archBuilder.buildArchCoordinates(goalArchParameters)
        } catch (error: Exception) {
            listOf(
                displaceCoordinatePrecisely(goalArchCenter, endAngle, parameters.minTurnRadius),
                displaceCoordinatePrecisely(goalArchCenter, startAngle, parameters.minTurnRadius)
            )
        }
        result += startArchCoordinates

        result += parameters.goalPose.coordinate

        return result
    }

    private fun prepareAutonomousData(parameters: AutonomousDubinsPathParameters) {
        // max turn speed is converted from km/h to m/s
        wheelTurnDistance = parameters.maxTurnSpeed * 0.2777777777777778 * parameters.minWheelTurnTime
        wheelTurnHalfDistance = wheelTurnDistance / 2
        originalStartCoordinate = parameters.startPose.coordinate
        originalGoalCoordinate = parameters.goalPose.coordinate
    }

    protected abstract val transitionalTurnSide: TurnSide

    private fun prepareTransitionalParameters(parameters: DubinsPathParameters) {
        startArchCenterToTangentBearing = calculateStartArchCenterToTangentBearing(parameters)
        // For baseArchCentersBearing 0 and a side value of 1, the angle is normalizeAngle360(−90)
        // = 270.
        transitionalAngle = normalizeAngle360(baseArchCentersBearing - transitionalTurnSide.value * 90)
    }

    private fun calculateStartArchCenterToTangentBearing(parameters: DubinsPathParameters): Double {
        val correctionDistance = calculateCorrectionDistance(parameters)

        // With radius 10 and correction 5, acos(0.5) gives 60°; a correction outside 0..2·radius
        // makes the ratio leave [−1, 1], and acos returns NaN.
        return toDegrees(acos((parameters.minTurnRadius - correctionDistance) / parameters.minTurnRadius))
    }

    private fun calculateCorrectionDistance(parameters: DubinsPathParameters): Double {
        val startSideSign = -90.0 * startTurnSide.value
        val goalSideSign = -90.0 * goalTurnSide.value
        val lineSideStartArchCenter = findArchCenter(parameters.startPose, startSideSign, parameters.minTurnRadius)
        val lineSideGoalArchCenter = findArchCenter(parameters.goalPose, goalSideSign, parameters.minTurnRadius)
        val distanceBetweenArchCenters = distanceAndBearing(lineSideStartArchCenter, lineSideGoalArchCenter)[0]

        // Half the difference between the half wheel-turn distance and the center gap; for a half
        // distance of 5 and a gap of 3, it gives 1.
        return (wheelTurnHalfDistance - distanceBetweenArchCenters) / 2
    }
}
