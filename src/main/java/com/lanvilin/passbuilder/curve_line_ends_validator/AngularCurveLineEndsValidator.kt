/*
 * Trims curve ends whose turn differs sharply from the curve's typical turning. The turn at each
 * end vertex is measured with CourseTurnAnalyser and compared with an average of the interior
 * turns near that end. If the gap exceeds MAX_ANGLE_DIFFERENCE, the outermost point at that end is
 * removed from the list in place.
 */
package com.lanvilin.passbuilder.curve_line_ends_validator

import com.lanvilin.passbuilder.sharp_turn_rounder_v2.data.TurnData
import com.lanvilin.passbuilder.sharp_turn_rounder_v2.turn.analyser.CourseTurnAnalyser
import com.lanvilin.passbuilder.sharp_turn_rounder_v2.turn.analyser.TurnAnalyser
import com.vividsolutions.jts.geom.Coordinate
import com.vividsolutions.jts.geom.LineSegment
import kotlin.math.abs

class AngularCurveLineEndsValidator : CurveLineEndsValidator {

    private val turnAnalyser: TurnAnalyser = CourseTurnAnalyser()

    override fun validate(coordinates: MutableList<Coordinate>) {
        // at least 4 points needed
        if (coordinates.size <= 3) return

        // The start turn is centred on point 1 and the end turn on point size-2; the averages
        // below leave both of these out.
        val startTurnData = turnAnalyser.analise(
            outSegment = LineSegment(coordinates[0], coordinates[1]),
            inSegment = LineSegment(coordinates[1], coordinates[2]),
        )

        val endTurnData = turnAnalyser.analise(
            outSegment = LineSegment(coordinates[coordinates.size - 3], coordinates[coordinates.size - 2]),
            inSegment = LineSegment(coordinates[coordinates.size - 2], coordinates[coordinates.size - 1]),
        )

        val averageStartTurnAngle = calculateAverageTurnAngle(coordinates, isAtStart = true)
        val averageEndTurnAngle = calculateAverageTurnAngle(coordinates, isAtStart = false)

        val endTurnDifferenceFromAverage = abs(endTurnData.turnAngle - averageEndTurnAngle)
        val startTurnDifferenceFromAverage = abs(startTurnData.turnAngle - averageStartTurnAngle)

        // Both differences are computed before any removal, so one call drops at most one point
        // from each end. For example, an end turn of 150 against an average of 120 gives 30 > 25,
        // so the last point is removed.
        if (endTurnDifferenceFromAverage > MAX_ANGLE_DIFFERENCE) {
            coordinates.removeAt(coordinates.size - 1)
        }

        if (startTurnDifferenceFromAverage > MAX_ANGLE_DIFFERENCE) {
            coordinates.removeAt(0)
        }
    }

    private fun calculateAverageTurnAngle(coordinates: MutableList<Coordinate>, isAtStart: Boolean): Double {
        var averageTurnAngle = 0.0
        var count = 0
        // This equals the number of interior turns, centred on points 2 through size-3; with 4
        // points it is 0 and the fallback angle serves as the average.
        val averageStartAngleIterationCountDiff = coordinates.size - 3 - 1

        if (averageStartAngleIterationCountDiff <= 0) {
            return MIN_ACCEPTABLE_ANGLE
        }

        // With up to 20 interior turns, all of them are averaged and the result is the same for
        // both ends.
        if (averageStartAngleIterationCountDiff <= MAX_ANGLES_FOR_AVERAGE_ANGLE) {
            for (i in 1..coordinates.size - 3 - 1) {
                val turnData = turnAnalyser.analise(
                    outSegment = LineSegment(coordinates[i], coordinates[i + 1]),
                    inSegment = LineSegment(coordinates[i + 1], coordinates[i + 2]),
                )

                averageTurnAngle += turnData.turnAngle
                count++
            }
        } else if (isAtStart) {
            var i = 1
            while (i < MAX_ANGLES_FOR_AVERAGE_ANGLE + 1) {
                val turnData = turnAnalyser.analise(
                    outSegment = LineSegment(coordinates[i], coordinates[i + 1]),
                    inSegment = LineSegment(coordinates[i + 1], coordinates[i + 2]),
                )

                averageTurnAngle += turnData.turnAngle
                count++
                i++
            }
        } else {
            // Mirrors the start case: i runs from size-23 to size-4, which gives the 20 turns
            // centred on points size-22 through size-3.
            for (i in coordinates.size - 3 - MAX_ANGLES_FOR_AVERAGE_ANGLE..coordinates.size - 3 - 1) {
                val turnData = turnAnalyser.analise(
                    outSegment = LineSegment(coordinates[i], coordinates[i + 1]),
                    inSegment = LineSegment(coordinates[i + 1], coordinates[i + 2]),
                )

                averageTurnAngle += turnData.turnAngle
                count++
            }
        }

        // Count is positive on every path that reaches here, so the fallback applies only when the
        // summed angles are themselves NaN.
        averageTurnAngle = (if (count > 0) averageTurnAngle / count else Double.NaN)
        if (averageTurnAngle.isNaN()) averageTurnAngle = MIN_ACCEPTABLE_ANGLE

        return averageTurnAngle
    }

    private companion object {
        // less than MIN_ACCEPTABLE_ANGLE degree
        @Deprecated("Special handling for not strict angle needed")
        const val MIN_ACCEPTABLE_ANGLE = 105.0

        // higher than MAX_ANGLE_DIFFERENCE degree
        @Deprecated("Special handling for not strict angle needed")
        const val MAX_ANGLE_DIFFERENCE = 25.0

        // amount of points, that taken into account
        // while calculation of average turn angle at edges
        @Deprecated("Special handling for not strict angle needed")
        const val MAX_ANGLES_FOR_AVERAGE_ANGLE = 20
    }
}
