/*
 * Plans a U turn for autonomous parameters in two stages. It first moves the start pose forward
 * and the goal pose backward by half the distance covered at maximum turn speed during the minimum
 * wheel turn time. It then asks the general factory for a path between those shifted poses. The
 * candidate's type picks an autonomous variant: curve-curve-curve maps directly,
 * curve-straight-curve keeps its shape only when its arc centers are far enough apart, and any
 * other candidate is returned as is. The two distance fields are set at the start of each
 * getSolution call and read by the later steps.
 */
package com.lanvilin.passbuilder.u_turn.dubins_path_solution.factory

import com.lanvilin.passbuilder.u_turn.common.TurnSide
import com.lanvilin.passbuilder.u_turn.dubins_path_solution.DubinsPathParameters
import com.lanvilin.passbuilder.u_turn.dubins_path_solution.DubinsPathParameters.AutonomousDubinsPathParameters
import com.lanvilin.passbuilder.u_turn.dubins_path_solution.DubinsPathParameters.ManualDubinsPathParameters
import com.lanvilin.passbuilder.u_turn.dubins_path_solution.DubinsPathSolution
import com.lanvilin.passbuilder.u_turn.dubins_path_solution.Pose
import com.lanvilin.passbuilder.u_turn.dubins_path_solution.exceptions.SolutionException
import com.lanvilin.passbuilder.u_turn.dubins_path_solution.solution.AutonomousLeftRightLeft
import com.lanvilin.passbuilder.u_turn.dubins_path_solution.solution.AutonomousLeftRightLeftExtended
import com.lanvilin.passbuilder.u_turn.dubins_path_solution.solution.AutonomousLeftStraightLeft
import com.lanvilin.passbuilder.u_turn.dubins_path_solution.solution.AutonomousLeftStraightRight
import com.lanvilin.passbuilder.u_turn.dubins_path_solution.solution.AutonomousRightLeftRight
import com.lanvilin.passbuilder.u_turn.dubins_path_solution.solution.AutonomousRightLeftRightExtended
import com.lanvilin.passbuilder.u_turn.dubins_path_solution.solution.AutonomousRightStraightLeft
import com.lanvilin.passbuilder.u_turn.dubins_path_solution.solution.AutonomousRightStraightRight
import com.lanvilin.passbuilder.u_turn.dubins_path_solution.solution.BiDirectionalCurveStraightCurve
import com.lanvilin.passbuilder.u_turn.dubins_path_solution.solution.CurveCurveCurve
import com.lanvilin.passbuilder.u_turn.dubins_path_solution.solution.CurveStraightCurve
import com.lanvilin.passbuilder.u_turn.dubins_path_solution.solution.LeftRightLeft
import com.lanvilin.passbuilder.u_turn.dubins_path_solution.solution.LeftStraightLeft
import com.lanvilin.passbuilder.u_turn.dubins_path_solution.solution.LeftStraightRight
import com.lanvilin.passbuilder.u_turn.dubins_path_solution.solution.MonoDirectionalCurveStraightCurve
import com.lanvilin.passbuilder.util.GeometryUtils
import com.vividsolutions.jts.geom.Coordinate

class AutonomousDubinsPathSolutionFactory : BaseDubinsPathSolutionFactory() {

    private companion object {
        @Deprecated("This candidate correspond to different tangent circle placing configuration")
        const val MAX_POSSIBLE_TURN_RADIUS_AMOUNT_BETWEEN_CURVE_CURVE_CURVE_TURN_ARCHS_CENTERS = 4.0
    }

    /**
     * Speed times minimum wheel turn time; it is overwritten on every getSolution call and read by
     * getCandidateParameters, so it must be set before that call.
     */
    private var turnWheelDistance: Double = 0.0
    /**
     * Half of turnWheelDistance, used as the smallest allowed arc-center distance in
     * isStraightSegmentLongEnough.
     */
    private var turnWheelHalfDistance: Double = 0.0

    /**
     * Manual parameters are rejected with InvalidPathParametersTypeException rather than handled.
     * Example: maxTurnSpeed 18 km/h is 5 m/s, and with minWheelTurnTime 2 the distance is 10 and
     * the half distance 5, so both poses move by 5 before the candidate is solved.
     */
    override fun getSolution(dubinsPathParameters: DubinsPathParameters): DubinsPathSolution {
        if (dubinsPathParameters !is AutonomousDubinsPathParameters) {
            throw SolutionException.InvalidPathParametersTypeException("Invalid DubinsPathParameters: expected AutomaticDubinsPathParameters")
        }
        turnWheelDistance =
            calculateDistance(convertToMps(dubinsPathParameters.maxTurnSpeed), dubinsPathParameters.minWheelTurnTime)
        turnWheelHalfDistance = turnWheelDistance / 2
        val candidateParameters = getCandidateParameters(dubinsPathParameters)
        // The candidate parameters are manual, so the general factory routes them to the manual
        // factory and control does not come back here.
        val candidate = GeneralDubinsPathSolutionFactory().getSolution(candidateParameters)
        // The copied parameters carry the shifted poses, so the arc-center checks that follow
        // measure from the same poses the candidate was solved for.
        return getResultSolution(
            dubinsPathParameters.copy(
                startPose = candidateParameters.startPose,
                goalPose = candidateParameters.goalPose
            ), candidate
        )
    }

    /**
     * Only three candidate families are remapped; any other solution type falls through and is
     * returned unchanged.
     */
    private fun getResultSolution(
        dubinsPathParameters: AutonomousDubinsPathParameters,
        candidateSolution: DubinsPathSolution
    ): DubinsPathSolution {
        var solution: DubinsPathSolution = candidateSolution
        if (candidateSolution is CurveCurveCurve) {
            solution = analiseAutonomousCurveCurveCurve(candidateSolution)
        } else if (candidateSolution is MonoDirectionalCurveStraightCurve) {
            solution = analiseMonoDirectionalCurveStraightCurveCandidate(
                candidateSolution,
                dubinsPathParameters
            )
        } else if (candidateSolution is BiDirectionalCurveStraightCurve) {
            solution = analiseBiDirectionalCurveStraightCurveCandidate(
                candidateSolution,
                dubinsPathParameters
            )
        }
        return solution
    }

    private fun analiseBiDirectionalCurveStraightCurveCandidate(
        candidateSolution: BiDirectionalCurveStraightCurve,
        dubinsPathParameters: AutonomousDubinsPathParameters
    ): DubinsPathSolution {
        // When the arc centers are closer than the half wheel-turn distance, the original
        // bi-directional candidate is kept and is not replaced with a curve-curve-curve path.
        return if (isStraightSegmentLongEnough(
                dubinsPathParameters,
                candidateSolution
            )
        ) getAutonomousBiDirectionalCurveStraightCurve(
            candidateSolution
        ) else {
            candidateSolution
        }
    }

    /**
     * Any bi-directional candidate other than LeftStraightRight maps to
     * AutonomousRightStraightLeft.
     */
    private fun getAutonomousBiDirectionalCurveStraightCurve(candidateSolution: BiDirectionalCurveStraightCurve): DubinsPathSolution {
        return if (candidateSolution is LeftStraightRight) {
            AutonomousLeftStraightRight()
        } else {
            AutonomousRightStraightLeft()
        }
    }

    private fun analiseMonoDirectionalCurveStraightCurveCandidate(
        candidateSolution: MonoDirectionalCurveStraightCurve,
        dubinsPathParameters: AutonomousDubinsPathParameters
    ): DubinsPathSolution {
        // Unlike the bi-directional case, a candidate that is too short is replaced by a
        // curve-curve-curve path.
        return if (isStraightSegmentLongEnough(
                dubinsPathParameters,
                candidateSolution
            )
        ) getAutonomousMonoDirectionalCurveStraightCurve(
            candidateSolution
        ) else {
            analiseAutonomousCurveCurveCurve(dubinsPathParameters, candidateSolution)
        }
    }

    private fun getAutonomousMonoDirectionalCurveStraightCurve(candidateSolution: MonoDirectionalCurveStraightCurve): DubinsPathSolution {
        return if (candidateSolution is LeftStraightLeft) {
            AutonomousLeftStraightLeft()
        } else {
            AutonomousRightStraightRight()
        }
    }

    /**
     * Any curve-curve-curve candidate other than LeftRightLeft becomes AutonomousRightLeftRight.
     */
    private fun analiseAutonomousCurveCurveCurve(candidateSolution: CurveCurveCurve): DubinsPathSolution {
        return if (candidateSolution is LeftRightLeft) {
            AutonomousLeftRightLeft()
        } else {
            AutonomousRightLeftRight()
        }
    }

    // If the straight segment can not be fitted between start and goal poses, a CurveCurveCurve U Turn is used:
    // the extended variant if the distance between the opposite side arch centers is less than 4 * turnRadius,
    // the regular one otherwise.
    private fun analiseAutonomousCurveCurveCurve(
        parameters: AutonomousDubinsPathParameters,
        candidateSolution: MonoDirectionalCurveStraightCurve
    ): DubinsPathSolution {
        // The sides are switched because the outer arcs of the replacement path turn opposite to
        // the candidate's arcs; getAutonomousCurveCurveCurve likewise maps LeftStraightLeft to
        // RightLeftRight.
        return if (isItPossibleToUseAutonomousCurveCurveCurve(
                parameters,
                candidateSolution.startTurnSide.switchedSide(),
                candidateSolution.goalTurnSide.switchedSide()
            )
        ) {
            getAutonomousCurveCurveCurveExtended(candidateSolution)
        } else {
            getAutonomousCurveCurveCurve(candidateSolution)
        }
    }

    /**
     * Example: with radius 10, centers 30 apart give 30 < 40, so the result is true and the
     * extended variant is chosen; centers exactly 40 apart give false.
     */
    private fun isItPossibleToUseAutonomousCurveCurveCurve(
        parameters: AutonomousDubinsPathParameters,
        startTurnSide: TurnSide,
        goalTurnSide: TurnSide
    ): Boolean {
        val startPerpendicular: Double = startTurnSide.value * 90.0
        val goalPerpendicular: Double = goalTurnSide.value * 90.0
        val startArchCenter: Coordinate =
            findArchCenter(parameters.startPose, startPerpendicular, parameters.minTurnRadius)
        val goalArchCenter: Coordinate =
            findArchCenter(parameters.goalPose, goalPerpendicular, parameters.minTurnRadius)
        // Holds the distance between the two arc centers, taken from element 0 of the
        // distance-and-bearing result.
        val distanceFromTheCenterOfTheCircleToTruckWheels: Double =
            GeometryUtils.distanceAndBearing(startArchCenter, goalArchCenter)[0]
        return distanceFromTheCenterOfTheCircleToTruckWheels < parameters.minTurnRadius * 4
    }

    /**
     * The sides flip from the candidate: LeftStraightLeft becomes RightLeftRight, and anything
     * else becomes LeftRightLeft.
     */
    private fun getAutonomousCurveCurveCurve(candidateSolution: MonoDirectionalCurveStraightCurve): DubinsPathSolution {
        return if (candidateSolution is LeftStraightLeft) {
            AutonomousRightLeftRight()
        } else {
            AutonomousLeftRightLeft()
        }
    }

    /**
     * Uses the same side mapping as getAutonomousCurveCurveCurve, but returns the extended
     * classes.
     */
    private fun getAutonomousCurveCurveCurveExtended(candidateSolution: MonoDirectionalCurveStraightCurve): DubinsPathSolution {
        return if (candidateSolution is LeftStraightLeft) {
            AutonomousRightLeftRightExtended()
        } else {
            AutonomousLeftRightLeftExtended()
        }
    }

    /**
     * Measures the distance between the candidate's two arc centers, each placed minTurnRadius
     * toward the candidate's own turn side of its pose. Example: with a half distance of 5,
     * centers 4.9 apart give false, and centers exactly 5 apart give true because the comparison
     * is inclusive.
     */
    private fun isStraightSegmentLongEnough(
        parameters: AutonomousDubinsPathParameters,
        candidateSolution: CurveStraightCurve
    ): Boolean {
        val startPerpendicular: Double = candidateSolution.startTurnSide.value * 90.0
        val goalPerpendicular: Double = candidateSolution.goalTurnSide.value * 90.0
        val startArchCenter: Coordinate =
            findArchCenter(parameters.startPose, startPerpendicular, parameters.minTurnRadius)
        val goalArchCenter: Coordinate =
            findArchCenter(parameters.goalPose, goalPerpendicular, parameters.minTurnRadius)
        val distance: Double = GeometryUtils.distanceAndBearing(startArchCenter, goalArchCenter)[0]
        return turnWheelHalfDistance <= distance
    }

    /**
     * Displaces the pose coordinate by the radius along its bearing plus the correction, passing
     * the angle through normalizeAngle360 first.
     */
    private fun findArchCenter(
        pose: Pose, anglePerpendicularCorrection: Double, radius: Double
    ): Coordinate {
        return GeometryUtils.displaceCoordinatePrecisely(
            pose.coordinate,
            GeometryUtils.normalizeAngle360(pose.bearing + anglePerpendicularCorrection),
            radius
        )
    }

    /**
     * Only the poses change; minTurnRadius and geometryFactory pass through, while speed and
     * wheel-turn time are not carried into the manual parameters.
     */
    private fun getCandidateParameters(
        dubinsPathParameters: AutonomousDubinsPathParameters
    ): ManualDubinsPathParameters {
        val startCandidatePose = makeCandidatePose(
            dubinsPathParameters.startPose,
            turnWheelDistance / 2,
            false
        )
        val goalCandidatePose = makeCandidatePose(
            dubinsPathParameters.goalPose,
            turnWheelDistance / 2,
            true
        )
        return ManualDubinsPathParameters(
            startCandidatePose,
            goalCandidatePose,
            dubinsPathParameters.minTurnRadius,
            dubinsPathParameters.geometryFactory
        )
    }

    /**
     * The position moves but the bearing is kept. The start moves forward along its bearing, while
     * the goal moves along the reversed bearing: with bearing 90 and distance 5 it ends 5 units
     * toward bearing 270, still facing 90.
     */
    private fun makeCandidatePose(
        originalPose: Pose,
        distance: Double,
        isGoalPose: Boolean
    ): Pose {
        val coordinate: Coordinate = GeometryUtils.displaceCoordinatePrecisely(
            originalPose.coordinate,
            if (isGoalPose) GeometryUtils.normalizeAngle360(originalPose.bearing + 180.0) else originalPose.bearing,
            distance
        )
        return Pose(coordinate, originalPose.bearing)
    }

    private fun calculateDistance(speed: Double, time: Double): Double {
        return speed * time
    }

    private fun convertToMps(speedInKmh: Double): Double {
        // 0.2777… is 1000/3600, the factor from kilometres per hour to metres per second.
        return speedInKmh * 0.2777777777777778
    }
}
