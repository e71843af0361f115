/*
 * Builds the two arcs of a curve-straight-curve path whose start and goal turns share one
 * direction. The start arc runs from the start pose to where the tangent line leaves the start
 * circle, and the goal arc from where it meets the goal circle to the goal pose. Both read the arc
 * centers, correction angles and centers' bearing that DubinsPath.prepareBasicCalculationData
 * stores during solve, so they depend on that having run.
 */
package com.lanvilin.passbuilder.u_turn.dubins_path_solution.solution

import com.lanvilin.passbuilder.u_turn.arch_builder.TooSmallArchAngleException
import com.lanvilin.passbuilder.u_turn.dubins_path_solution.DubinsPathParameters
import com.lanvilin.passbuilder.util.GeometryUtils
import com.vividsolutions.jts.geom.Coordinate

/**
 * Curve + straight line + curve, both curves have same direction.
 */
abstract class MonoDirectionalCurveStraightCurve : CurveStraightCurve() {

    /**
     * Only the arc points are returned, start arc first; the straight segment is not added here.
     */
    override fun buildArchs(parameters: DubinsPathParameters): List<Coordinate> {
        return mutableListOf<Coordinate>().apply {
            addAll(buildStartArchCoordinates(parameters))
            addAll(buildGoalArchCoordinates(parameters))
        }
    }

    protected open fun buildStartArchCoordinates(parameters: DubinsPathParameters): List<Coordinate> {
        // The center lies at bearing plus correction from the pose, so the pose lies at bearing
        // plus correction plus 180 from the center; with a correction of 90 or -90 that equals
        // bearing minus correction, e.g. bearing 10 and correction 90 give 280.
        val startArchAngle = GeometryUtils.normalizeAngle360(parameters.startPose.bearing - startArchCenterBearingCorrection)
        // With both turns the same way the tangent is parallel to the centers' line, so its
        // contact point sits at the centers' bearing minus the correction, e.g. 45 minus 90 gives
        // 315.
        val endArchAngle = GeometryUtils.normalizeAngle360(baseArchCentersBearing - startArchCenterBearingCorrection)
        return try {
            makeArchCoordinates(
                startArchAngle,
                endArchAngle,
                parameters.minTurnRadius,
                startArchCenter,
                startTurnSide
            )
        } catch (e: TooSmallArchAngleException) {
            // Due to too small angle only start and end points to be returned
            val startPoint = GeometryUtils.displaceCoordinatePrecisely(
                coordinate = startArchCenter,
                bearing = startArchAngle,
                distance = parameters.minTurnRadius
            )
            // The fallback endpoints are placed at minTurnRadius from the center along the start
            // and end angles.
            val endPoint = GeometryUtils.displaceCoordinatePrecisely(
                coordinate = startArchCenter,
                bearing = endArchAngle,
                distance = parameters.minTurnRadius
            )
            listOf(startPoint, endPoint)
        }
    }

    protected open fun buildGoalArchCoordinates(parameters: DubinsPathParameters): List<Coordinate> {
        // The tangent meets the goal circle at the same offset from the centers' bearing as it
        // leaves the start circle.
        val startArchAngle = GeometryUtils.normalizeAngle360(baseArchCentersBearing - goalArchCenterBearingCorrection)
        // Same identity as for the start pose: the goal pose is at its bearing minus the
        // correction as seen from the goal center.
        val endArchAngle = GeometryUtils.normalizeAngle360(parameters.goalPose.bearing - goalArchCenterBearingCorrection)
        return try {
            makeArchCoordinates(
                startArchAngle,
                endArchAngle,
                parameters.minTurnRadius,
                goalArchCenter,
                goalTurnSide
            )
        } catch (e: TooSmallArchAngleException) {
            // Due to too small angle only start and end points to be returned
            val startPoint = GeometryUtils.displaceCoordinatePrecisely(
                coordinate = goalArchCenter,
                bearing = startArchAngle,
                distance = parameters.minTurnRadius
            )
            val endPoint = GeometryUtils.displaceCoordinatePrecisely(
                coordinate = goalArchCenter,
                bearing = endArchAngle,
                distance = parameters.minTurnRadius
            )
            listOf(startPoint, endPoint)
        }
    }
}
