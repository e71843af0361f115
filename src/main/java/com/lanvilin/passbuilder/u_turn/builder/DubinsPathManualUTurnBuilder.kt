/*
 * Builds the Dubins path request for a manual U-turn: a start pose where the current inner out
 * pass is left, a goal pose where the current inner in pass is entered, and the vehicle's turn
 * radius as the minimum radius. Unlike the autonomous variant it passes no wheel turn time or turn
 * speed. Index and direction state are inherited and read at call time.
 */
package com.lanvilin.passbuilder.u_turn.builder

import com.lanvilin.passbuilder.extention.firstCoordinate
import com.lanvilin.passbuilder.extention.inEndBearing
import com.lanvilin.passbuilder.extention.inStartBearing
import com.lanvilin.passbuilder.extention.lastCoordinate
import com.lanvilin.passbuilder.extention.outEndBearing
import com.lanvilin.passbuilder.extention.outStartBearing
import com.lanvilin.passbuilder.pass_builder.PassType
import com.lanvilin.passbuilder.u_turn.UTurnBuilderParameters
import com.lanvilin.passbuilder.u_turn.common.PassDirection
import com.lanvilin.passbuilder.u_turn.dubins_path_solution.DubinsPathParameters
import com.lanvilin.passbuilder.u_turn.dubins_path_solution.Pose
import com.vividsolutions.jts.geom.Coordinate
import com.vividsolutions.jts.geom.LineString
import java.util.TreeMap

internal class DubinsPathManualUTurnBuilder(
    parameters: UTurnBuilderParameters.ManualUTurnBuilderParameters,
) : BaseDubinsPathUTurnBuilder(parameters) {

    @Suppress("UNCHECKED_CAST")
    override fun prepareCurrentDubinsPathParameters(): DubinsPathParameters {
        var dubinsPathStartCoordinate: Coordinate
        var dubinsPathStartBearing: Double

        // For AB the out pass is left from its last coordinate with its out end bearing; for the
        // other direction from its first coordinate with its out start bearing.
        run {
            // The !! calls throw NullPointerException if INNER or the current index is absent; a
            // value that is not a TreeMap fails the cast.
            val innerOutPassesMap =
                parameters.passes[PassType.INNER]!! as TreeMap<Int, LineString>
            val currentOutPass: LineString = innerOutPassesMap[currentOutPassIndex]!!

            dubinsPathStartCoordinate = if (currentOutPassDirection == PassDirection.AB) {
                currentOutPass.lastCoordinate
            } else {
                currentOutPass.firstCoordinate
            }
            dubinsPathStartBearing = if (currentOutPassDirection == PassDirection.AB) {
                currentOutPass.outEndBearing
            } else {
                currentOutPass.outStartBearing
            }
        }

        var dubinsPathEndCoordinate: Coordinate
        var dubinsPathEndBearing: Double

        // The goal mirrors the start: AB enters at the first coordinate with the in start bearing,
        // otherwise at the last coordinate with the in end bearing.
        run {
            val innerInPassesMap =
                parameters.passes[PassType.INNER]!! as TreeMap<Int, LineString>
            val currentInPass: LineString = innerInPassesMap[currentInPassIndex]!!

            dubinsPathEndCoordinate = if (currentInPassDirection == PassDirection.AB) {
                currentInPass.firstCoordinate
            } else {
                currentInPass.lastCoordinate
            }
            dubinsPathEndBearing = if (currentInPassDirection == PassDirection.AB) {
                currentInPass.inStartBearing
            } else {
                currentInPass.inEndBearing
            }
        }

        val startPose = Pose(
            coordinate = dubinsPathStartCoordinate,
            bearing = dubinsPathStartBearing
        )
        val endPose = Pose(
            coordinate = dubinsPathEndCoordinate,
            bearing = dubinsPathEndBearing
        )
        val vehicleTurnRadius = parameters.vehicleTurnRadius

        return DubinsPathParameters.ManualDubinsPathParameters(
            startPose = startPose,
            goalPose = endPose,
            minTurnRadius = vehicleTurnRadius,
            geometryFactory = geometryFactory,
        )
    }
}
