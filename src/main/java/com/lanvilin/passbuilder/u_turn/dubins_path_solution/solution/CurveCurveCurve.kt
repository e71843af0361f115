/*
 * Builds a three-arch path: a start arch, a transitional arch of the same minimum turn radius that
 * touches both base arches, and a goal arch, all returned as one coordinate list.
 * solveParticularCase first fills the transitional fields through prepareAdditionalCalculationData
 * and only then calls buildArchs. It must run in that order because every arch builder reads
 * startArchCenterToTangentBearing, the transitional angles and transitionalArchCenter, which stay
 * NaN or the empty coordinate until then. The base arch centers, their bearing and distance, and
 * the turn sides come from the parent class and must be set before this code runs. Subclasses
 * choose transitionalTurnSide and may override the three arch builders.
 */
package com.lanvilin.passbuilder.u_turn.dubins_path_solution.solution

import com.lanvilin.passbuilder.pass_builder.builder.PassBuilder
import com.lanvilin.passbuilder.u_turn.arch_builder.TooSmallArchAngleException
import com.lanvilin.passbuilder.u_turn.common.TurnSide
import com.lanvilin.passbuilder.u_turn.dubins_path_solution.DubinsPathParameters
import com.lanvilin.passbuilder.util.GeometryUtils
import com.vividsolutions.jts.geom.Coordinate

/**
 * Path made of a start arch, a transitional arch and a goal arch.
 */
abstract class CurveCurveCurve : DubinsPath() {

    /**
     * Angle, in degrees, between the line of arch centers and the direction to the transitional arch center
     */
    private var startArchCenterToTangentBearing = java.lang.Double.NaN

    /**
     * Bearing of the transitional arch start, seen from its center
     */
    protected var transitionalArchStartAngle: Double = java.lang.Double.NaN

    /**
     * Bearing of the transitional arch end, seen from its center
     */
    protected var transitionalArchEndAngle: Double = java.lang.Double.NaN

    /**
     * Stays the empty placeholder until findTransitionalArchCenter runs, so building arches before
     * that would use it as a center.
     */
    private var transitionalArchCenter = PassBuilder.EMPTY_COORDINATE


    /**
     * Signs the sweep of twice the tangent angle in transitionalArchEndAngle and sets the
     * direction in which the transitional arch is drawn.
     */
    protected abstract val transitionalTurnSide: TurnSide


    override fun solveParticularCase(parameters: DubinsPathParameters): List<Coordinate> {
        val coordinates = ArrayList<Coordinate>()

        prepareAdditionalCalculationData(parameters)

        coordinates.addAll(buildArchs(parameters))

        return coordinates
    }

    /**
     * Calculates the additional data needed for path building
     */
    private fun prepareAdditionalCalculationData(parameters: DubinsPathParameters) {
        // Order matters here: the start angle needs this angle, and both the end angle and the
        // transitional center need the start angle.
        startArchCenterToTangentBearing = calculateStartArchCenterToTangentBearing(parameters)
        // Points from the transitional center back toward the start center; for example, a base
        // bearing of 0, a tangent angle of 60 and a side value of 1 give 240°.
        transitionalArchStartAngle = GeometryUtils.normalizeAngle360(baseArchCentersBearing + 180.0 + startTurnSide.value * startArchCenterToTangentBearing)
        transitionalArchEndAngle =
                GeometryUtils.normalizeAngle360(transitionalArchStartAngle + 180.0 + transitionalTurnSide.value * 2.0 * startArchCenterToTangentBearing)

        transitionalArchCenter = findTransitionalArchCenter(parameters)
    }

    private fun calculateStartArchCenterToTangentBearing(parameters: DubinsPathParameters): Double {
        // The transitional circle touches both base circles, so its center lies 2r from each, and
        // with a center distance d the base angle of that isosceles triangle is acos((d / 2) /
        // (2r)). For example, r = 5 and d = 10 give acos(0.5) = 60°. When d exceeds 4r the
        // argument is above 1 and Math.acos returns NaN.
        return Math.toDegrees(Math.acos(baseArchCentersDistance / 2.0 / (2.0 * parameters.minTurnRadius)))
    }

    /**
     * Calculates the center of transitional arc
     */
    private fun findTransitionalArchCenter(parameters: DubinsPathParameters): Coordinate {
        val distanceFromStartArcCenter = 2.0 * parameters.minTurnRadius
        // Turning the start angle by 180° gives the bearing from the start center to the
        // transitional center, so the 240° example becomes 60°, taken at distance 2r.
        val bearing = GeometryUtils.normalizeAngle360(transitionalArchStartAngle + 180.0)

        return GeometryUtils.displaceCoordinatePrecisely(startArchCenter, bearing, distanceFromStartArcCenter)
    }

    override fun buildArchs(parameters: DubinsPathParameters): List<Coordinate> {
        val coordinates = ArrayList<Coordinate>()

        // The arches are copied into mutable lists so that joint points can be removed below,
        // because the fallback listOf results are read-only.
        val startArchCoordinates = ArrayList(buildStartArchCoordinates(parameters))
        val transitionalArchCoordinates = ArrayList(buildTransitionalArchCoordinates(parameters))
        val goalArchCoordinates = ArrayList(buildGoalArchCoordinates(parameters))

        /* Drop the last point of an arch when it equals, or lies closer than 0.13 m to,
         * the first point of the next arch. */
        if (startArchCoordinates.last() == transitionalArchCoordinates.first()
                || GeometryUtils.distanceAndBearing(startArchCoordinates.last(), transitionalArchCoordinates.first())[0] < 0.13) {
            // Only the earlier arch of each pair loses its point, so the goal arch always keeps
            // its own last coordinate.
            startArchCoordinates.removeAt(startArchCoordinates.lastIndex)
        }


        if (transitionalArchCoordinates.last() == goalArchCoordinates.first()
                || GeometryUtils.distanceAndBearing(transitionalArchCoordinates.last(), goalArchCoordinates.first())[0] < 0.13) {
            transitionalArchCoordinates.removeAt(transitionalArchCoordinates.lastIndex)
        }

        coordinates.addAll(startArchCoordinates)
        coordinates.addAll(transitionalArchCoordinates)
        coordinates.addAll(goalArchCoordinates)

        return coordinates
    }

    /**
     * Build start arch
     */
    protected open fun buildStartArchCoordinates(parameters: DubinsPathParameters): List<Coordinate> {
        val startArchAngleBearing = GeometryUtils.normalizeAngle360(parameters.startPose.bearing - startArchCenterBearingCorrection)
        val startArchMidleBearing = GeometryUtils.normalizeAngle360(baseArchCentersBearing + startTurnSide.value * startArchCenterToTangentBearing)

        return try {
            makeArchCoordinates(startArchAngleBearing, startArchMidleBearing, parameters.minTurnRadius, startArchCenter, startTurnSide)
        } catch (e: TooSmallArchAngleException) {
            listOf(GeometryUtils.displaceCoordinatePrecisely(
                    startArchCenter, startArchAngleBearing, parameters.minTurnRadius),
                    GeometryUtils.displaceCoordinatePrecisely(startArchCenter, startArchMidleBearing, parameters.minTurnRadius))
        }

    }

    /**
     * Build transitional arch
     */
    protected open fun buildTransitionalArchCoordinates(parameters: DubinsPathParameters): List<Coordinate> {
        return try {
            makeArchCoordinates(transitionalArchStartAngle, transitionalArchEndAngle, parameters.minTurnRadius,
                    transitionalArchCenter, transitionalTurnSide)
        } catch (e: TooSmallArchAngleException) {
            listOf(GeometryUtils.displaceCoordinatePrecisely(
                    transitionalArchCenter, transitionalArchStartAngle, parameters.minTurnRadius),
                    GeometryUtils.displaceCoordinatePrecisely(transitionalArchCenter, transitionalArchEndAngle, parameters.minTurnRadius))
        }

    }

    /**
     * Build goal arch
     */
    protected open fun buildGoalArchCoordinates(parameters: DubinsPathParameters): List<Coordinate> {
        val startArchMidleAngleBearing =
                GeometryUtils.normalizeAngle360(baseArchCentersBearing + 180.0 - goalTurnSide.value * startArchCenterToTangentBearing)
        val endArchAngleBearing = GeometryUtils.normalizeAngle360(parameters.goalPose.bearing - goalArchCenterBearingCorrection)

        return try {
            makeArchCoordinates(startArchMidleAngleBearing, endArchAngleBearing, parameters.minTurnRadius, goalArchCenter, goalTurnSide)
        } catch (e: TooSmallArchAngleException) {
            listOf(GeometryUtils.displaceCoordinatePrecisely(
                    goalArchCenter, startArchMidleAngleBearing, parameters.minTurnRadius),
                    GeometryUtils.displaceCoordinatePrecisely(goalArchCenter, endArchAngleBearing, parameters.minTurnRadius))
        }

    }

}
