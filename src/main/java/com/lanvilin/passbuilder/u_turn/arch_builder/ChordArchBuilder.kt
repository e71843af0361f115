/*
 * Approximates a circular arc by evenly spaced points on it. buildArchCoordinates validates the
 * parameters, measures the sweep with sweepAngle, splits it into a rounded number of equal steps
 * and places one point per step from the center; buildArch only wraps that list in a LineString
 * from the injected factory. validateParameters and the point loop both call sweepAngle, so they
 * see the same sweep for a given turn side.
 */
package com.lanvilin.passbuilder.u_turn.arch_builder

import com.lanvilin.passbuilder.u_turn.common.TurnSide
import com.lanvilin.passbuilder.util.GeometryUtils
import com.vividsolutions.jts.geom.Coordinate
import com.vividsolutions.jts.geom.GeometryFactory
import com.vividsolutions.jts.geom.LineString
import kotlin.math.abs
import kotlin.math.roundToInt

class ChordArchBuilder(val factory: GeometryFactory) : ArchBuilder {

    /**
     * @throws ArchBuilderException
     */
    @Throws(ArchBuilderException::class)
    override fun buildArch(archParameters: ArchParameters): LineString {
        val coordinates = buildArchCoordinates(archParameters)
        return factory.createLineString(coordinates.toTypedArray())
    }

    /**
     * @throws ArchBuilderException
     */
    @Throws(ArchBuilderException::class)
    override fun buildArchCoordinates(archParameters: ArchParameters): List<Coordinate> {
        validateParameters(archParameters)

        val angleSpread: Double = sweepAngle(archParameters)

        // Example: a sweep of 30 with minimum step 7 gives a ratio of 4.29, rounded to 4 steps of
        // 7.5, and the loop yields 5 points, both ends included. Rounding can also go up, so the
        // step used may be below chordAngleMinStep.
        val stepsRatio = angleSpread / archParameters.chordAngleMinStep
        // NaN ratio yields no steps, so no coordinates are built
        val chordStepsNum = if (stepsRatio.isNaN()) -1 else stepsRatio.roundToInt()
        // The sign of the step comes from the turn side's value, so points advance one way or the
        // other from startAngle.
        val chordStepAngle = (angleSpread / chordStepsNum) * archParameters.turnSide.value

        val archCoordinates: MutableList<Coordinate> = ArrayList()
        for (i in 0..chordStepsNum) {
            val chordAngle =
                GeometryUtils.normalizeAngle360(archParameters.startAngle + i * chordStepAngle)
            val archPoint = GeometryUtils.displaceCoordinatePrecisely(
                archParameters.center,
                chordAngle,
                archParameters.radius,
            )
            archCoordinates.add(archPoint)
        }

        return archCoordinates
    }

    @Throws(ArchBuilderException::class)
    private fun validateParameters(archParameters: ArchParameters) {
        if (0 >= archParameters.radius) {
            throw InvalidArchParametersException("Radius must be > 0")
        }
        if (0 > archParameters.startAngle || archParameters.startAngle > 360) {
            throw InvalidArchParametersException("Start angle must be in [0..360]")
        }
        if (0 > archParameters.endAngle || archParameters.endAngle > 360) {
            throw InvalidArchParametersException("End angle must be in [0..360]")
        }
        // Uses the turn-side sweep, the same one used to build the points.
        if (sweepAngle(archParameters) < archParameters.chordAngleMinStep) {
            throw TooSmallArchAngleException("Chord angle minimum step " +
                    "does not fit between arch's angles " +
                    "${archParameters.startAngle} and ${archParameters.endAngle}")
        }
    }

    /**
     * RIGHT measures from start to end, adding 360 when negative (start 350, end 20 gives 30); any
     * other side takes the complement of a positive difference (start 10, end 40 gives 330) or the
     * absolute value otherwise (start 40, end 10 gives 30).
     */
    private fun sweepAngle(archParameters: ArchParameters): Double {
        var angleSpread: Double = archParameters.endAngle - archParameters.startAngle
        if (archParameters.turnSide == TurnSide.RIGHT) {
            if (angleSpread < 0) angleSpread += 360 // Normalize angle so it not negative
        } else {
            if (angleSpread > 0) {
                angleSpread = 360 - angleSpread // Left turn goes the other way round
            } else {
                angleSpread = abs(angleSpread) // Make angle positive
            }
        }
        return angleSpread
    }
}
