/*
 * Input bundles for a Dubins path solver: start and goal poses, a minimum turn radius and a JTS
 * geometry factory. The sealed hierarchy has two cases: the manual one holds just these, and the
 * autonomous one adds a minimum wheel turn time and a maximum turn speed.
 */
package com.lanvilin.passbuilder.u_turn.dubins_path_solution

import com.vividsolutions.jts.geom.GeometryFactory

sealed class DubinsPathParameters{
    abstract val startPose: Pose
    abstract val goalPose: Pose
    abstract val minTurnRadius: Double
    abstract val geometryFactory: GeometryFactory

    data class ManualDubinsPathParameters(
        override val startPose: Pose,
        override val goalPose: Pose,
        override val minTurnRadius: Double,
        override val geometryFactory: GeometryFactory
    ) : DubinsPathParameters()

    data class AutonomousDubinsPathParameters(
        val minWheelTurnTime: Double,
        val maxTurnSpeed: Double,
        override val startPose: Pose,
        override val goalPose: Pose,
        override val minTurnRadius: Double,
        override val geometryFactory: GeometryFactory
    ) : DubinsPathParameters() {

        /**
         * Replaces the base log by putting the two timing fields first; like the base, it leaves
         * out the geometry factory and uses each pose's own log().
         */
        override fun log(): String =
            "{" +
                "minWheelTurnTime:$minWheelTurnTime, " +
                "maxTurnSpeed:$maxTurnSpeed, " +
                "startPose:${startPose.log()}, " +
                "goalPose:${goalPose.log()}, " +
                "minTurnRadius:$minTurnRadius" +
            "}"
    }

    open fun log(): String =
        "{" +
            "startPose:${startPose.log()}, " +
            "goalPose:${goalPose.log()}, " +
            "minTurnRadius:$minTurnRadius" +
        "}"

}
