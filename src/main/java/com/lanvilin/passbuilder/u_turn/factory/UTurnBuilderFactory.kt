/*
 * Picks a Dubins-path U-turn builder from the subtype of the parameters. A private check throws an
 * InvalidParametersException subclass for rejected parameters, testing in order: inner passes
 * exist, start and destination pass indices exist, turn diameter against covered width, turn
 * diameter against the shortest pass, and the chord of a 30-degree arc.
 */
package com.lanvilin.passbuilder.u_turn.factory

import com.lanvilin.passbuilder.pass_builder.PassType
import com.lanvilin.passbuilder.u_turn.UTurnBuilderParameters
import com.lanvilin.passbuilder.u_turn.builder.DubinsPathAutonomousUTurnBuilder
import com.lanvilin.passbuilder.u_turn.builder.DubinsPathManualUTurnBuilder
import com.lanvilin.passbuilder.u_turn.builder.UTurnBuilder
import com.lanvilin.passbuilder.util.GeometryUtils
import com.vividsolutions.jts.geom.LineString
import java.util.TreeMap
import kotlin.math.sin

object UTurnBuilderFactory {

    fun getUTurnBuilder(parameters: UTurnBuilderParameters): UTurnBuilder {
        // The when has no else yet compiles as an expression, so the parameters type is a sealed
        // hierarchy of exactly these two kinds.
        return when (parameters) {
            is UTurnBuilderParameters.ManualUTurnBuilderParameters -> DubinsPathManualUTurnBuilder(parameters)
            is UTurnBuilderParameters.AutonomousUTurnBuilderParameters -> DubinsPathAutonomousUTurnBuilder(parameters)
        }
    }

    private fun checkIfParametersAreValid(parameters: UTurnBuilderParameters) {
        val inPasses = parameters.passes[PassType.INNER] ?: throw NoPassesParametersException()
        if(!inPasses.containsKey(parameters.initialPassIndex)) {
            throw InvalidInitialPassIndexParametersException()
        }

        // The destination is initialPassIndex + skipPasses * initialTurnSide.value; e.g. index 3,
        // skip 1 and side value -1 check pass 2.
        if(!inPasses.containsKey(parameters.initialPassIndex + parameters.skipPasses * parameters.initialTurnSide.value)) {
            throw InvalidSkipPassesParametersException()
        }

        val turnDiameter = 2 * parameters.vehicleTurnRadius
        // The diameter must stay below (skipPasses + 1) * coverageWidth: width 6 with skip 1
        // allows under 12, so radius 6 fails.
        if(turnDiameter >= parameters.coverageWidth + parameters.skipPasses * parameters.coverageWidth) {
            throw TooBigTurnRadiusParametersException()
        }

        val smallestPassLength = smallestPassLength(inPasses)
        if(turnDiameter > smallestPassLength) {
            throw TurnsWouldntFitFieldParametersException()
        }

        // The chord is 2r·sin(15°) ≈ 0.518r, so radii below about 0.966 fail: r = 0.9 gives 0.466.
        val chordLength = calculateChordLength(parameters.vehicleTurnRadius, 30.toDouble())
        if(chordLength < 0.5) {
            throw TooSmallTurnChordParametersException("calculated u-turn chord is too small $chordLength")
        }


    }

    /**
     * Only the first two coordinates of each pass are measured, using the first element of
     * distanceAndBearing; an empty map yields 0.
     */
    private fun smallestPassLength(passes: TreeMap<Int, LineString>): Double {
        return passes.minByOrNull {
            GeometryUtils.distanceAndBearing(it.value.getCoordinateN(0), it.value.getCoordinateN(1))[0]
        }?.value?.let {
            GeometryUtils.distanceAndBearing(it.getCoordinateN(0), it.getCoordinateN(1))[0]
        } ?: 0.toDouble()
    }

    private fun calculateChordLength(radius: Double, angleDegree: Double): Double {
        return 2 * radius * sin(Math.toRadians(angleDegree)/2)
    }
}
