package com.lanvilin.passbuilder.u_turn.dubins_path_solution.solution

import com.lanvilin.passbuilder.pass_builder.builder.PassBuilder
import com.lanvilin.passbuilder.u_turn.arch_builder.ArchBuilder
import com.lanvilin.passbuilder.u_turn.arch_builder.ArchParameters
import com.lanvilin.passbuilder.u_turn.arch_builder.ChordArchBuilder
import com.lanvilin.passbuilder.u_turn.common.TurnSide
import com.lanvilin.passbuilder.u_turn.dubins_path_solution.DubinsPathParameters
import com.lanvilin.passbuilder.u_turn.dubins_path_solution.DubinsPathSolution
import com.lanvilin.passbuilder.u_turn.dubins_path_solution.Pose
import com.lanvilin.passbuilder.util.GeodeticUtils
import com.lanvilin.passbuilder.util.GeometryUtils
import com.vividsolutions.jts.geom.Coordinate

/**
 *  [Documentation]
 *
 *  [Constants]
 *  N - left or right
 *  Δx, Δy - start point coordinates
 *  r - minimum turn radius
 *  suffix L means turn left
 *  suffix R means turn right
 *  α - start angle
 *  β - finish angle
 *  center1 - arch center of the first turn, center2 - last turn
 *
 *  Base calculations for start tangent arch (left/right):
 *  center1.x = Δx + r*cos( N(α) * π/2 + α )
 *  center1.y = Δy + r*sin( N(α) * π/2 + α )
 *
 *  Base calculations for finish tangent arch (left/right):
 *  center2.x = xf + r*cos( N(β) * π/2 + β )
 *  center2.y = yf + r*sin( N(β) * π/2 + β )
 *
 *  Base calculations for transition (straight line): L, R, LSL, LSR, RSL, RSR
 *  φ = atan2(center2.y - center1.y, center2.x - center1.x)
 *  sf - distance between center1 and center2
 */
abstract class DubinsPath : DubinsPathSolution {
    protected var wheelTurnDistance = 0.0
    protected var wheelTurnHalfDistance = 0.0

    protected var startArchCenterBearingCorrection = Double.NaN  // angle between start arch center bearing and pose bearing
    protected var goalArchCenterBearingCorrection = Double.NaN   // angle between goal arch center bearing and pose bearing
    /**
     * EMPTY_COORDINATE is only a placeholder until prepareBasicCalculationData sets the real
     * centers.
     */
    protected var startArchCenter: Coordinate = PassBuilder.EMPTY_COORDINATE
    protected var goalArchCenter: Coordinate = PassBuilder.EMPTY_COORDINATE
    protected var baseArchCentersBearing = Double.NaN
    protected var baseArchCentersDistance = Double.NaN

    protected val archBuilder: ArchBuilder = ChordArchBuilder(GeometryUtils.defaultFactory)
    protected var chordAngleMinStep = Double.NaN

    protected var originalStartCoordinate: Coordinate = PassBuilder.EMPTY_COORDINATE
    protected var originalGoalCoordinate: Coordinate = PassBuilder.EMPTY_COORDINATE

    abstract val startTurnSide: TurnSide
    abstract val goalTurnSide: TurnSide
    abstract val isAutonomous: Boolean

    /**
     * prepareBasicCalculationData must run before solveParticularCase, because it fills the arc
     * centers, bearing and distance that the particular case reads.
     */
    override fun solve(parameters: DubinsPathParameters): List<Coordinate> {
        chordAngleMinStep = GeodeticUtils.calculateChordAngleMinStep(parameters.minTurnRadius)
        prepareBasicCalculationData(parameters)
        return solveParticularCase(parameters)
    }

    /*
     * Prepare data that is shared among all possible solutions for particular start and goal poses: paths, distances etc.
     */
    protected open fun prepareBasicCalculationData(parameters: DubinsPathParameters) {
        // The turn side value scales the 90° offset so the arc center lies perpendicular to the
        // heading on the turn side. For example, a value of 1 with heading 30° puts the center at
        // bearing 120°.
        startArchCenterBearingCorrection = 90.0 * startTurnSide.value // tangent at start
        goalArchCenterBearingCorrection = 90.0 * goalTurnSide.value   // tangent at end

        startArchCenter = findArchCenter(parameters.startPose, startArchCenterBearingCorrection, parameters.minTurnRadius)
        goalArchCenter = findArchCenter(parameters.goalPose, goalArchCenterBearingCorrection, parameters.minTurnRadius)

        // distance and bearing between centers
        val distanceAndBearing = GeometryUtils.distanceAndBearing(startArchCenter, goalArchCenter)
        baseArchCentersDistance = distanceAndBearing[0]
        // Normalized to [0, 360) so that subtracting a correction and normalizing again gives a
        // consistent arc angle.
        baseArchCentersBearing = GeometryUtils.normalizeAngle360(distanceAndBearing[1])
    }

    /**
     * The center lies radius away from the pose, along the heading plus the correction. For
     * example, heading 350° with correction 90° gives 440°, normalized to 80°.
     */
    protected fun findArchCenter(pose: Pose, anglePerpendicularCorrection: Double, radius: Double): Coordinate {
        val archCenterBearing = GeometryUtils.normalizeAngle360(pose.bearing + anglePerpendicularCorrection)
        return GeometryUtils.displaceCoordinatePrecisely(
            coordinate = pose.coordinate,
            bearing = archCenterBearing,
            distance = radius
        )
    }

    protected fun makeArchCoordinates(
        startArchAngle: Double,
        endArchAngle: Double,
        radius: Double,
        archCenter: Coordinate,
        turnSide: TurnSide
    ): List<Coordinate> {
        // This applies only when solve has not set the step. Once set, the step stays for later
        // calls, even with a different radius.
        if (chordAngleMinStep.isNaN()) {
            chordAngleMinStep = GeodeticUtils.calculateChordAngleMinStep(radius)
        }
        val parameters = ArchParameters(
            center = archCenter,
            radius = radius,
            turnSide = turnSide,
            startAngle = startArchAngle,
            endAngle = endArchAngle,
            chordAngleMinStep = chordAngleMinStep
        )
        return archBuilder.buildArchCoordinates(parameters)
    }

    protected abstract fun buildArchs(parameters: DubinsPathParameters): List<Coordinate>

    protected abstract fun solveParticularCase(parameters: DubinsPathParameters): List<Coordinate>
}
