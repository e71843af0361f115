/*
 * Chooses one of six Dubins path shapes for a start and goal pose from geometric tests, without
 * solving and comparing every candidate. Poses closer than twice the minimum turn radius go
 * straight to a curve-curve-curve shape. Otherwise it computes four turning-circle centres, takes
 * a start side from the goal's bearing relative to the start heading, and takes a goal side from
 * the goal circle nearer the start. Matching sides try a same-direction curve-straight-curve,
 * differing sides a mixed one, and each falls back when circles sit too close. startSide,
 * goalSide, isGoalToFrontFromStart and both centre maps are overwritten in getOtherSolution's
 * order.
 */
package com.lanvilin.passbuilder.u_turn.dubins_path_solution.factory

import com.lanvilin.passbuilder.u_turn.common.TurnSide
import com.lanvilin.passbuilder.u_turn.dubins_path_solution.DubinsPathParameters
import com.lanvilin.passbuilder.u_turn.dubins_path_solution.DubinsPathSolution
import com.lanvilin.passbuilder.u_turn.dubins_path_solution.Pose
import com.lanvilin.passbuilder.u_turn.dubins_path_solution.solution.CurveCurveCurve
import com.lanvilin.passbuilder.u_turn.dubins_path_solution.solution.LeftRightLeft
import com.lanvilin.passbuilder.u_turn.dubins_path_solution.solution.LeftStraightLeft
import com.lanvilin.passbuilder.u_turn.dubins_path_solution.solution.LeftStraightRight
import com.lanvilin.passbuilder.u_turn.dubins_path_solution.solution.RightLeftRight
import com.lanvilin.passbuilder.u_turn.dubins_path_solution.solution.RightStraightLeft
import com.lanvilin.passbuilder.u_turn.dubins_path_solution.solution.RightStraightRight
import com.lanvilin.passbuilder.util.GeometryUtils
import com.vividsolutions.jts.geom.Coordinate
import com.vividsolutions.jts.geom.LineString

class ManualDubinsPathSolutionFactory : BaseDubinsPathSolutionFactory() {

    override fun getSolution(dubinsPathParameters: DubinsPathParameters): DubinsPathSolution {
        return when {
            isCurveCurveCurveCase(dubinsPathParameters) -> getObviousCccSolution(dubinsPathParameters)
            else -> getOtherSolution(dubinsPathParameters)
        }

    }

    /**
     * Element 0 of distanceAndBearing is the straight-line distance; with radius 5, poses 8 apart
     * give 8 < 10 and take the curve-curve-curve branch.
     */
    private fun isCurveCurveCurveCase(dubinsPathParameters: DubinsPathParameters) =
        GeometryUtils.distanceAndBearing(
            dubinsPathParameters.startPose.coordinate, dubinsPathParameters.goalPose.coordinate
        ).first() < 2 * dubinsPathParameters.minTurnRadius

    /**
     * A goal on the left (per calculateStartSide) gives right-left-right, otherwise
     * left-right-left, which is the reverse of getCccSolution's mapping.
     */
    private fun getObviousCccSolution(dubinsPathParameters: DubinsPathParameters): CurveCurveCurve {
        return if (calculateStartSide(dubinsPathParameters) == TurnSide.LEFT) {
            RightLeftRight()
        } else {
            LeftRightLeft()
        }
    }

    private fun getOtherSolution(dubinsPathParameters: DubinsPathParameters): DubinsPathSolution {
        // Centres must be filled first: calculateClosesGoalSide reads goalArchCenters and the
        // candidate helpers dereference both maps with !!.
        calculateArchCenters(dubinsPathParameters)
        startSide = calculateStartSide(dubinsPathParameters)
        goalSide = calculateClosesGoalSide(dubinsPathParameters)
        isGoalToFrontFromStart = isGoalToFront(dubinsPathParameters)

        return if (startSide == goalSide) {
            getSolutionOfSemiDirectionalCandidates(dubinsPathParameters)
        } else {
            getSolutionOfBiDirectionalCandidates(dubinsPathParameters)
        }
    }

    /**
     * A probe segment runs one radius ahead along the start heading. If the goal circle's centre
     * is at least one radius from it, the same-direction shape is used. Otherwise one side is
     * flipped (start if the goal is ahead, goal if behind) and the mixed shape is tried.
     */
    private fun getSolutionOfSemiDirectionalCandidates(dubinsPathParameters: DubinsPathParameters): DubinsPathSolution {
        val line: LineString = dubinsPathParameters.geometryFactory.createLineString(
            arrayOf(
                dubinsPathParameters.startPose.coordinate,
                GeometryUtils.displaceCoordinatePrecisely(
                    dubinsPathParameters.startPose.coordinate,
                    dubinsPathParameters.startPose.bearing,
                    dubinsPathParameters.minTurnRadius
                )
            )
        )
        val goalArchCenter = goalArchCenters[goalSide]!!
        // Radius 5: a goal centre 6 from the probe passes (6 >= 5), while one 3 away falls through
        // to the flips.
        return if (GeometryUtils.distanceToLine(goalArchCenter, line) >= dubinsPathParameters.minTurnRadius) {
            getSemiDirectionalSolution(startSide)
        } else {
            if (isGoalToFrontFromStart) {
                startSide = startSide.switchedSide()
            } else {
                goalSide = goalSide.switchedSide()
            }
            val startArchCenter = startArchCenters[startSide]!!
            // Centres at least two radii apart mean the two circles do not overlap.
            if (GeometryUtils.distanceAndBearing(startArchCenter, goalArchCenters[goalSide]!!)
                    .first() >= dubinsPathParameters.minTurnRadius * 2
            ) {
                getBiDirectionalSolution(startSide)
            } else {
                // Flipping the remaining side leaves both flipped, so the returned shape begins
                // opposite the side calculateStartSide chose.
                if (isGoalToFrontFromStart) {
                    goalSide = goalSide.switchedSide()
                } else {
                    startSide = startSide.switchedSide()
                }

                return getCccSolution(startSide)
            }
        }
    }

    /**
     * The goal counts as ahead within 90 degrees either side of the heading, inclusive. Heading
     * 350, goal bearing 30: 30 - 350 = -320, normalised to 40, so ahead.
     */
    private fun isGoalToFront(dubinsPathParameters: DubinsPathParameters): Boolean {
        val angle2 = GeometryUtils.normalizeAngle360(
            GeometryUtils.normalizeAngle360(
                GeometryUtils.distanceAndBearing(
                    dubinsPathParameters.startPose.coordinate,
                    dubinsPathParameters.goalPose.coordinate
                )[1]
            ) - dubinsPathParameters.startPose.bearing
        )

        return angle2 >= 270 || angle2 <= 90
    }

    /**
     * Both turns are on startSide with a straight between them.
     */
    private fun getSemiDirectionalSolution(startSide: TurnSide): DubinsPathSolution {
        return if (startSide == TurnSide.RIGHT) {
            RightStraightRight()
        } else {
            LeftStraightLeft()
        }
    }

    /**
     * The first turn is on startSide and the second on the other side.
     */
    private fun getBiDirectionalSolution(startSide: TurnSide): DubinsPathSolution {
        return if (startSide == TurnSide.RIGHT) {
            RightStraightLeft()
        } else {
            LeftStraightRight()
        }
    }

    /**
     * The outer arcs turn on startSide and the middle arc turns the other way.
     */
    private fun getCccSolution(startSide: TurnSide): DubinsPathSolution {
        return if (startSide == TurnSide.RIGHT) {
            RightLeftRight()
        } else {
            LeftRightLeft()
        }
    }

    /**
     * Radius 5: centres 12 apart give 12 >= 10 and a mixed straight, while 9 apart give three
     * arcs.
     */
    private fun getSolutionOfBiDirectionalCandidates(dubinsPathParameters: DubinsPathParameters): DubinsPathSolution {
        val startArchCenter = startArchCenters[startSide]!!
        val goalArchCenter = goalArchCenters[goalSide]!!

        return if (GeometryUtils.distanceAndBearing(startArchCenter, goalArchCenter)
                .first() >= dubinsPathParameters.minTurnRadius * 2
        ) {
            getBiDirectionalSolution(startSide)
        } else {
            getCccSolution(startSide)
        }
    }

    private fun calculateArchCenters(dubinsPathParameters: DubinsPathParameters) {
        startArchCenters[TurnSide.LEFT] =
            findArchCenter(TurnSide.LEFT, dubinsPathParameters.startPose, dubinsPathParameters.minTurnRadius)
        startArchCenters[TurnSide.RIGHT] =
            findArchCenter(TurnSide.RIGHT, dubinsPathParameters.startPose, dubinsPathParameters.minTurnRadius)
        goalArchCenters[TurnSide.LEFT] =
            findArchCenter(TurnSide.LEFT, dubinsPathParameters.goalPose, dubinsPathParameters.minTurnRadius)
        goalArchCenters[TurnSide.RIGHT] =
            findArchCenter(TurnSide.RIGHT, dubinsPathParameters.goalPose, dubinsPathParameters.minTurnRadius)
    }

    /**
     * The centre is one radius from the pose, with the heading offset by turnSide.value times 90
     * degrees.
     */
    private fun findArchCenter(turnSide: TurnSide, pose: Pose, radius: Double): Coordinate =
        GeometryUtils.displaceCoordinatePrecisely(
            pose.coordinate,
            GeometryUtils.normalizeAngle360(pose.bearing + turnSide.value * 90),
            radius
        )

    /**
     * A relative bearing from 0 up to but not including 180 gives RIGHT, anything else LEFT. With
     * heading 0, goal bearing 90 is RIGHT and 270 is LEFT.
     */
    private fun calculateStartSide(dubinsPathParameters: DubinsPathParameters): TurnSide {
        var angle = GeometryUtils.normalizeAngle360(
            GeometryUtils.distanceAndBearing(
                dubinsPathParameters.startPose.coordinate,
                dubinsPathParameters.goalPose.coordinate
            )[1]
        ) - dubinsPathParameters.startPose.bearing

        // A negative difference, for example bearing 10 with heading 100 giving -90, wraps to 270
        // and so lands in LEFT.
        if (angle < 0) angle = GeometryUtils.normalizeAngle360(angle)

        return when {
            angle >= 0.0 && angle < 180.0 -> TurnSide.RIGHT
            else -> TurnSide.LEFT
        }
    }

    /**
     * Picks the goal circle whose centre is nearer the start coordinate; equal distances choose
     * RIGHT.
     */
    private fun calculateClosesGoalSide(dubinsPathParameters: DubinsPathParameters): TurnSide =
        when {
            GeometryUtils.distanceAndBearing(
                dubinsPathParameters.startPose.coordinate, goalArchCenters[TurnSide.LEFT]!!
            ).first() < GeometryUtils.distanceAndBearing(
                dubinsPathParameters.startPose.coordinate, goalArchCenters[TurnSide.RIGHT]!!
            ).first() -> TurnSide.LEFT

            else -> TurnSide.RIGHT
        }

}
