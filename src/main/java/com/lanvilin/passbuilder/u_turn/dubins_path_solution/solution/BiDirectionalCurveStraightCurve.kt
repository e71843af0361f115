package com.lanvilin.passbuilder.u_turn.dubins_path_solution.solution

import com.lanvilin.passbuilder.u_turn.arch_builder.TooSmallArchAngleException
import com.lanvilin.passbuilder.u_turn.dubins_path_solution.DubinsPathParameters
import com.lanvilin.passbuilder.util.GeometryUtils
import com.vividsolutions.jts.geom.Coordinate

/**
 * Curve-straight-curve path whose start and goal arches are joined by a tangent
 * crossing the line between the arch centers.
 */
abstract class BiDirectionalCurveStraightCurve : CurveStraightCurve() {

    /**
     * Angle, in degrees, between the line of arch centers and the radius to the tangent point
     */
    private var baseArchAnglesToTangentBearing = java.lang.Double.NaN

    /**
     * Also calculates the angle to the tangent point.
     */
    override fun prepareBasicCalculationData(parameters: DubinsPathParameters) {
        super.prepareBasicCalculationData(parameters)

        // Needs minTurnRadius r and baseArchCentersDistance d, and gives acos(2r / d) in degrees.
        // For example, r = 5 and d = 20 give 60. If d < 2r, acos returns NaN.
        calculateBaseArchAnglesToTangentBearing(parameters)
    }

    /**
     * Calculates the additional data needed for path building
     */
    private fun calculateBaseArchAnglesToTangentBearing(parameters: DubinsPathParameters) {
        /* Angle between centers is the same as angle between centers and radius at the
         * tangent point. */
        baseArchAnglesToTangentBearing =
                Math.toDegrees(Math.acos(2 * parameters.minTurnRadius * 2 * parameters.minTurnRadius / baseArchCentersDistance / (2 * parameters.minTurnRadius)))
    }

    override fun buildArchs(parameters: DubinsPathParameters): List<Coordinate> {
        val coordinates = ArrayList<Coordinate>()

        // The straight segment has no points of its own; it runs from the last start-arch point to
        // the first goal-arch point.
        coordinates.addAll(buildStartArchCoordinates(parameters))
        coordinates.addAll(buildGoalArchCoordinates(parameters))

        return coordinates
    }

    /**
     * Build start arch
     */
    protected open fun buildStartArchCoordinates(parameters: DubinsPathParameters): List<Coordinate> {
        val startArchAngleBearing = GeometryUtils.normalizeAngle360(parameters.startPose.bearing - startArchCenterBearingCorrection)
        val startArchMidleBearing = GeometryUtils.normalizeAngle360(baseArchCentersBearing - startTurnSide.value * baseArchAnglesToTangentBearing)

        return try {
            makeArchCoordinates(startArchAngleBearing, startArchMidleBearing, parameters.minTurnRadius, startArchCenter, startTurnSide)
        } catch (e: TooSmallArchAngleException) {
            // When the angle is too small, the arch shrinks to its two end points, which keeps the
            // ends of the straight segment in place.
            listOf(GeometryUtils.displaceCoordinatePrecisely(startArchCenter, startArchAngleBearing, parameters.minTurnRadius), GeometryUtils.displaceCoordinatePrecisely(startArchCenter, startArchMidleBearing, parameters.minTurnRadius))
        }

    }

    /**
     * Build goal arch
     */
    protected open fun buildGoalArchCoordinates(parameters: DubinsPathParameters): List<Coordinate> {
        // A crossing tangent touches both circles at opposite radii, so the goal tangent point is
        // the start one turned by 180 degrees, with the same sign.
        val startArchMidleAngleBearing =
                GeometryUtils.normalizeAngle360(baseArchCentersBearing + 180.0 - startTurnSide.value * baseArchAnglesToTangentBearing)
        val endArchAngleBearing = GeometryUtils.normalizeAngle360(parameters.goalPose.bearing - goalArchCenterBearingCorrection)

        return try {
            makeArchCoordinates(startArchMidleAngleBearing, endArchAngleBearing, parameters.minTurnRadius, goalArchCenter, goalTurnSide)
        } catch (e: TooSmallArchAngleException) {
            listOf(GeometryUtils.displaceCoordinatePrecisely(goalArchCenter, startArchMidleAngleBearing, parameters.minTurnRadius), GeometryUtils.displaceCoordinatePrecisely(goalArchCenter, endArchAngleBearing, parameters.minTurnRadius))
        }

    }

}
