/*
 * Works out how far a position lies from a guidance line and on which side of it, given a heading.
 * The line and coordinate setters store their input, clear the cached result and re-center a
 * buffer polygon on the position, then clip the line to that buffer so projection sees only nearby
 * segments. The getters compute lazily through calculateDeviation, which projects the coordinate
 * onto the clipped line and derives the side and reverse coefficient from bearings. While a
 * calculation runs, isCalculating makes setCoordinate and setBearing ignore new input.
 */
package com.lanvilin.gps_guidance.nav.route_map_manager.deviation

import com.lanvilin.passbuilder.buffer_area.BufferAreaBuilder
import com.lanvilin.passbuilder.extention.isEmpty
import com.lanvilin.passbuilder.pass_builder.builder.PassBuilder
import com.lanvilin.passbuilder.projector.CoordinateProjector
import com.lanvilin.passbuilder.util.GeometryUtils
import com.alvorix.lanvilin.lanviLinSettings
import com.vividsolutions.jts.geom.Coordinate
import com.vividsolutions.jts.geom.GeometryFactory
import com.vividsolutions.jts.geom.LineString
import com.vividsolutions.jts.geom.MultiLineString

import java.math.BigDecimal
import java.math.RoundingMode

class DefaultDeviationDetector(
        val coverageWidth: Double,
        val factory: GeometryFactory) :
        DeviationDetector {

    private val coordinateProjector = CoordinateProjector()

    /**
     * Set for the length of calculateDeviation; setCoordinate and setBearing drop input while it
     * is true, and getDeviation will not start a second calculation.
     */
    private var isCalculating = false
    /**
     * Cache flag cleared by each setter that accepts a value, so the next getter recomputes.
     */
    private var isDeviationCalculated = false

    /**
     * Re-centering threshold, for example a coverageWidth of 12 rebuilds the buffer once the
     * position is 4 away from the last center.
     */
    private val maximumDistanceFromBufferCenter = coverageWidth / 3.0
    private val bufferAreaBuilder = BufferAreaBuilder(factory)

    private var bufferArea = PassBuilder.EMPTY_POLYGON
    private var bufferAreaCenter = PassBuilder.EMPTY_COORDINATE

    private var bufferMultiLineString = PassBuilder.EMPTY_MULTI_LINE_STRING
    private var line = PassBuilder.EMPTY_LINE
    private var bearing = 0.0
    private var coordinate = PassBuilder.EMPTY_COORDINATE

    /**
     * Read once at construction and chosen by getDeviationValue: true returns the projection
     * deviation, false returns the distance.
     */
    private val isShowDeviation = lanviLinSettings.getPref("SHOW_LINE_DEVIATION", false)
    private var deviation = Double.NaN
    private var distance = Double.NaN
    private var side = Side.MIDDLE

    /**
     * Starts at 1 and is not updated when calculateDeviation ends early with Side.MIDDLE, so it
     * keeps its last value then.
     */
    private var reverseBearingCoefficient = 1

    override fun setLine(line: LineString) {
        if (this.line == line) return

        // Clearing the center first lets updateBufferArea build a buffer around the current
        // coordinate for the new line.
        resetBufferArea()

        this.line = line
        updateBufferArea()
        isDeviationCalculated = false
    }

    override fun setCoordinate(coordinate: Coordinate) {
        if (this.coordinate == coordinate || isCalculating) return

        this.coordinate = coordinate
        updateBufferArea()
        isDeviationCalculated = false
    }

    private fun updateBufferArea() {
        // Skips the rebuild when the position is unchanged or no coordinate is set.
        if (bufferAreaCenter == coordinate || coordinate.isEmpty()) return

        if (GeometryUtils.calcDistance(bufferAreaCenter, coordinate) >= maximumDistanceFromBufferCenter) {
            val newBufferCenterCoordinate = Coordinate(coordinate)
            bufferAreaCenter = newBufferCenterCoordinate

            bufferArea = try {
                bufferAreaBuilder.build(newBufferCenterCoordinate, coverageWidth)
            } catch (ex: Exception) {
                PassBuilder.EMPTY_POLYGON
            }

            bufferMultiLineString = buildBufferMultiLineString()

            val isBufferMultiLineStringEmpty = try {
                bufferMultiLineString.isEmpty
            } catch (ex: Exception) {
                true
            }

            // When the clipped line is empty, for example because the line lies entirely outside
            // the buffer, the buffer is rebuilt with a radius wide enough to reach the line.
            if (isBufferMultiLineStringEmpty && !line.isEmpty()) {
                val difference: Double = findBiggerBufferRadius(newBufferCenterCoordinate, line)

                bufferArea = try {
                    bufferAreaBuilder.build(newBufferCenterCoordinate, difference)
                } catch (ex: Exception) {
                    PassBuilder.EMPTY_POLYGON
                }

                bufferMultiLineString = buildBufferMultiLineString()
            }
        }
    }

    // Radius reaching the nearest of a few sampled line coordinates, widened by the coverage width
    private fun findBiggerBufferRadius(center: Coordinate, line: LineString): Double {
        val offsetsToTest = mutableListOf<Coordinate>()

        // Sample indices come from modulo arithmetic: a 10-point line gives indices 2, 0 and 2,
        // plus index 9 when it is open.
        offsetsToTest += line.coordinates[line.coordinates.size % 4]
        offsetsToTest += line.coordinates[line.coordinates.size % 2]
        offsetsToTest += line.coordinates[(line.coordinates.size * 3) % 4]
        if (!line.isClosed) offsetsToTest += line.coordinates.last()

        var minimumDistanceToOffset = GeometryUtils.calcDistance(center, line.coordinates.first())
        offsetsToTest.forEach { coordinate ->
            val distance = GeometryUtils.calcDistance(center, coordinate)
            if (minimumDistanceToOffset > distance) minimumDistanceToOffset = distance
        }

        return minimumDistanceToOffset + coverageWidth
    }

    private fun buildBufferMultiLineString(): MultiLineString {
        // Short lines, or a missing buffer, are projected onto whole; otherwise only the part
        // inside the buffer is kept, and any intersection result that is not linear becomes empty.
        return if (line.coordinates.size < MINIMUM_LINE_SIZE_FOR_BUFFERING || bufferArea.isEmpty) {
            MultiLineString(arrayOf(line), factory)
        } else {
            when (val intersection = line.intersection(bufferArea)) {
                is MultiLineString -> intersection
                is LineString -> MultiLineString(arrayOf(intersection), factory)
                else -> PassBuilder.EMPTY_MULTI_LINE_STRING
            }
        }
    }

    private fun resetBufferArea() {
        bufferArea = PassBuilder.EMPTY_POLYGON
        bufferAreaCenter = PassBuilder.EMPTY_COORDINATE
        bufferMultiLineString = PassBuilder.EMPTY_MULTI_LINE_STRING
    }

    override fun setBearing(bearing: Double) {
        if (this.bearing == bearing || isCalculating) return

        // Stored after GeometryUtils.normalizeAngle360, so a later call with the same raw value
        // can still pass the equality check.
        this.bearing = GeometryUtils.normalizeAngle360(bearing)
        isDeviationCalculated = false
    }

    override suspend fun getDeviation(): Double =
        if (!isEnoughParameters()) Double.NaN
        else {
            if (!isDeviationCalculated && !isCalculating) calculateDeviation()
            getDeviationValue()
        }

    override fun getSide(): Side {
        return if (!isEnoughParameters()) Side.MIDDLE
        else {
            // Unlike getDeviation, this does not check isCalculating before recomputing.
            if (!isDeviationCalculated) calculateDeviation()
            return side
        }
    }

    override fun getReverseBearingCoefficient(): Int {
        return if (!isEnoughParameters()) 0
        else {
            if (!isDeviationCalculated) calculateDeviation()
            return reverseBearingCoefficient
        }
    }

    override fun isDeviationVerySmall(): Boolean {
        val twicePrecisionDeviation = getDeviationValue()
        // This returns before the BigDecimal step because BigDecimal(Double.NaN) throws
        // NumberFormatException.
        if (twicePrecisionDeviation.isNaN()) return false
        // Rounded half-up to 4 places: 0.00094 becomes 0.0009 and counts as very small, while
        // 0.00096 becomes 0.0010 and does not.
        val deviationRounded = BigDecimal(twicePrecisionDeviation)
                .setScale(ROUNDING_DEVIATION_SCALE, RoundingMode.HALF_UP)
                .toDouble()
        return deviationRounded < VERY_SMALL_DEVIATION_LIMIT
    }

    @Throws(DeviationDetectorException::class)
    private fun calculateDeviation() {
        isCalculating = true

        if (!isEnoughParameters()) {
            isDeviationCalculated = false
            isCalculating = false
            return
        }

        // Projection needs at least one segment, so a line with fewer than two points is rejected.
        if (line.coordinates.size < 2) {
            isCalculating = false
            throw InvalidLineException("line.coordinates.size < 2")
        }

        // Gives the buffer one more chance to produce nearby segments before projecting.
        if (bufferMultiLineString.isEmpty) {
            updateBufferArea()
        }

        val coordinateProjectionData = try {
            coordinateProjector.projectCoordinateToMultiLine(coordinate, bufferMultiLineString)
        } catch (ex: Exception) {
            isCalculating = false
            throw ex
        }

        // Both values are stored so getDeviationValue can follow the preference without
        // recomputing.
        deviation = coordinateProjectionData.deviation
        distance = coordinateProjectionData.distance

        if (isDeviationVerySmall()) {
            side = Side.MIDDLE
            isDeviationCalculated = true
            isCalculating = false
            return
        }

        if (GeometryUtils.isPointOnAnyLine(coordinate, bufferMultiLineString)) {
            side = Side.MIDDLE
            isDeviationCalculated = true
            isCalculating = false
            return
        }

        // With no usable closest segment the buffer is cleared, so the next coordinate update
        // rebuilds it from scratch.
        if (coordinateProjectionData.closestSegment.p0.isEmpty() &&
                coordinateProjectionData.closestSegment.p1.isEmpty()) {
            isDeviationCalculated = false
            resetBufferArea()
            isCalculating = false
            throw InvalidSegmentException("coordinateProjectionData.closestSegment.p0.isEmpty() && coordinateProjectionData.closestSegment.p1.isEmpty()")
        }

        // Segment bearing minus heading; strictly between 90 and 270 counts as reverse travel, for
        // example a segment at 10 with a heading of 200 gives 170 and so -1.
        val closestSegmentBearingDifference = GeometryUtils.normalizeAngle360(coordinateProjectionData.closestSegmentBearing - bearing)
        reverseBearingCoefficient = if (closestSegmentBearingDifference > REVERSE_BEARING_RANGE_START
                && closestSegmentBearingDifference < REVERSE_BEARING_RANGE_END) { -1 } else { 1 }

        // Uses the bearing to the perpendicular foot when the projection falls inside the segment,
        // otherwise the bearing to the nearest vertex, both taken relative to the heading.
        val bearingDifference = GeometryUtils.normalizeAngle360(if (coordinateProjectionData.isProjectionOnSegment) {
            GeometryUtils.normalizeAngle360(coordinateProjectionData.bearingToProjection)
        } else {
            GeometryUtils.normalizeAngle360(coordinateProjectionData.bearingToClosestCoordinate)
        } - bearing)

        // A difference in [0, 180) gives LEFT and one in [180, 360) gives RIGHT, whatever the
        // constant names say; anything else, such as NaN, throws.
        side = when {
            bearingDifference >= RIGHT_BEARING_SIDE_START && bearingDifference < LEFT_BEARING_SIDE_START -> Side.LEFT
            bearingDifference >= LEFT_BEARING_SIDE_START && bearingDifference < LEFT_BEARING_SIDE_END -> Side.RIGHT
            else -> {
                isCalculating = false
                throw InvalidLineToCoordinateBearingException("bearingDifference is $bearingDifference")
            }
        }

        isCalculating = false
        isDeviationCalculated = true
    }

    /**
     * Turns the NotEnoughParametersException from isEnoughParameters into false.
     */
    override fun isAllParametersSet() = try {
        isEnoughParameters()
    } catch (ex: Exception) {
        false
    }


    /**
     * Checks line, then coordinate, then bearing, and reports only the first one missing.
     */
    private fun isEnoughParameters(): Boolean {
        if (!hasLine()) throw NotEnoughParametersException("Parameter \"line\" is missing")
        if (!hasCoordinate()) throw NotEnoughParametersException("Parameter \"coordinate\" is missing")
        if (!hasBearing()) throw NotEnoughParametersException("Parameter \"bearing\" is missing")
        return true
    }

    override fun hasLine() = !line.isEmpty

    /**
     * Rejects the empty sentinel and any coordinate with a NaN ordinate.
     */
    override fun hasCoordinate() = coordinate != PassBuilder.EMPTY_COORDINATE && !coordinate.x.isNaN() && !coordinate.y.isNaN()

    /**
     * Because bearing starts at 0.0, it counts as set from construction.
     */
    override fun hasBearing() = !bearing.isNaN()

    private fun getDeviationValue() = if (isShowDeviation) deviation else distance

    companion object {
        private const val MINIMUM_LINE_SIZE_FOR_BUFFERING = 5

        private const val REVERSE_BEARING_RANGE_START = 90.0
        private const val REVERSE_BEARING_RANGE_END = 270.0

        private const val RIGHT_BEARING_SIDE_START = 0.0
        private const val LEFT_BEARING_SIDE_START = 180.0
        private const val LEFT_BEARING_SIDE_END = 360.0

        private const val VERY_SMALL_DEVIATION_LIMIT = 0.001
        private const val ROUNDING_DEVIATION_SCALE = 4
    }

}
