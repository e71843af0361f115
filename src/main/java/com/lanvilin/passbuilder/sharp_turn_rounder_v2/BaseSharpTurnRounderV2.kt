package com.lanvilin.passbuilder.sharp_turn_rounder_v2

import com.lanvilin.passbuilder.sharp_turn_rounder_v2.data.TurnSegmentData
import com.lanvilin.passbuilder.sharp_turn_rounder_v2.index_frame.CoordinateIndexFrame
import com.lanvilin.passbuilder.sharp_turn_rounder_v2.turn.TurnAngle
import com.lanvilin.passbuilder.sharp_turn_rounder_v2.turn.TurnAngleException
import com.lanvilin.passbuilder.u_turn.arch_builder.ArchParameters
import com.lanvilin.passbuilder.u_turn.arch_builder.ChordArchBuilder
import com.lanvilin.passbuilder.util.GeodeticUtils
import com.lanvilin.passbuilder.util.GeometryUtils
import com.vividsolutions.jts.geom.Coordinate
import com.vividsolutions.jts.geom.LineSegment
import kotlin.math.sin

/**
 * Rounds sharp turns in a line string or ring.
 */
internal abstract class BaseSharpTurnRounderV2(
    protected val lineCoordinates: MutableList<Coordinate>,
    protected val turnRadius: Double
) : SharpTurnRounderV2 {

    /**
     * Turns whose angle is at or below this value are rounded with an arc; wider turns are left as
     * they are.
     */
    companion object {
        /**
         * The maximum angle of a turn to be considered as a sharp turn.
         */
        const val MAX_SHARP_TURN_ANGLE = 115.0
    }

    /**
     * Used to traverse line/ring coordinates. Implementation is different foe line or ring.
     */
    internal abstract val coordinatesFrame: CoordinateIndexFrame

    /**
     * True if all coordinates were iterated.
     */
    protected var processedAllCoordinates = false

    /**
     * If "not null" contains the latest calculated geometric characteristics of the turn the point of frame center.
     */
    protected var turnAngle: TurnAngle? = null

    /**
     * Latest calculated geometry characteristics of the segment between coordinates to the left of the frame center.
     */
    protected var outSegmentData: TurnSegmentData = TurnSegmentData.EMPTY_TURN_SEGMENT_DATA

    /**
     * Latest calculated geometry characteristics of the segment between coordinates to the right of the frame center.
     */
    protected var inSegmentData: TurnSegmentData = TurnSegmentData.EMPTY_TURN_SEGMENT_DATA

    /**
     * Maximum number of frame center coordinate changes.
     * If the limit is reached, the turn rounding stops, preventing an infinite algorithm.
     */
    private val maxIterations = lineCoordinates.size * 10


    /**
     * Works on lineCoordinates in place and returns that same list. Vertices are removed, moved or
     * replaced by arcs as the frame advances.
     */
    override fun roundSharpTurns(): List<Coordinate> {
        reset()

        var iterations = 0
        while (canProceed()) {
            // The cap is fixed from the starting size (8 coordinates give 80 passes) and counts
            // every pass. Short-segment handlers can delete a vertex without advancing, so the cap
            // bounds those passes too.
            if (iterations++ >= maxIterations) break

            try {
                // A TurnAngleException skips this vertex: the frame moves one step on, and
                // reaching the end finishes processing.
                prepareTurnAngle()
            } catch (e: TurnAngleException) {
                // Error during building the turnAngle object,
                // skip checking this turn and proceed to the next one
                if (!coordinatesFrame.moveForward(lineCoordinates.lastIndex))
                    processedAllCoordinates = true
                continue
            }

            // Non-null here, because prepareTurnAngle has just assigned it without throwing.
            if (!isSharpTurn(turnAngle!!)) {
                handleNotSharpTurn()
                continue
            }

            // Segment data is built only for sharp turns, so the length checks below see the
            // segments of the current turn.
            prepareTurnSegments()

            // The 'in' segment (current to next) is checked before the 'out' segment (previous to
            // current).
            if (!isSegmentLongEnough(inSegmentData)) {
                handleShortInSegment()
                continue
            }

            if (!isSegmentLongEnough(outSegmentData)) {
                // Parallel neighbour segments give no extension point, so this turn is skipped.
                if (outExtensionPoint() == null) handleNotSharpTurn() else handleShortOutSegment()
                continue
            }

            val archCoordinates = prepareTurnArchCoordinates()
            replaceSharpTurnWithArch(archCoordinates)
            moveFraneBeyondArch(archCoordinates)

        }

        return lineCoordinates
    }

    protected open fun canProceed() =
        !processedAllCoordinates

    private fun prepareTurnAngle() {
        turnAngle = TurnAngle(
            lineCoordinates[coordinatesFrame.previousIndex],
            lineCoordinates[coordinatesFrame.currentIndex],
            lineCoordinates[coordinatesFrame.nextIndex],
            turnRadius
        )
    }

    private fun isSharpTurn(turnAngle: TurnAngle) =
        turnAngle.turnAngleData.turnAngle <= MAX_SHARP_TURN_ANGLE

    protected open fun handleNotSharpTurn() {
        if (!coordinatesFrame.moveForward(lineCoordinates.lastIndex))
            processedAllCoordinates = true
    }

    private fun prepareTurnSegments() {
        val outDistanceAndBearing = GeometryUtils.distanceAndBearing(
            lineCoordinates[coordinatesFrame.previousIndex],
            lineCoordinates[coordinatesFrame.currentIndex]
        )
        // distanceAndBearing returns the distance at index 0 and the bearing at index 1.
        outSegmentData = TurnSegmentData(
            LineSegment(
                lineCoordinates[coordinatesFrame.previousIndex],
                lineCoordinates[coordinatesFrame.currentIndex]
            ),
            outDistanceAndBearing[0],
            outDistanceAndBearing[1]
        )

        val inDistanceAndBearing = GeometryUtils.distanceAndBearing(
            lineCoordinates[coordinatesFrame.currentIndex],
            lineCoordinates[coordinatesFrame.nextIndex]
        )
        inSegmentData = TurnSegmentData(
            LineSegment(
                lineCoordinates[coordinatesFrame.currentIndex],
                lineCoordinates[coordinatesFrame.nextIndex]
            ),
            inDistanceAndBearing[0],
            inDistanceAndBearing[1]
        )
    }

    /**
     * Relies on turnAngle being set for the current turn before this is called.
     */
    protected fun isSegmentLongEnough(turnSegmentData: TurnSegmentData) =
        turnSegmentData.length >= turnAngle!!.minimumSegmentLength

    protected open fun handleShortInSegment() {
        // Calculated here because lineCoordinates.lastIndex can change
        val backOutSegment = LineSegment(
            lineCoordinates[coordinatesFrame.getForwardedIndex(
                coordinatesFrame.currentIndex, lineCoordinates.lastIndex)],
            lineCoordinates[coordinatesFrame.getForwardedIndex(
                coordinatesFrame.nextIndex, lineCoordinates.lastIndex)]
        )
        val extensionPoint = GeometryUtils.extensionPoint(
            outSegmentData.segment.p0,
            outSegmentData.segment.p1,
            backOutSegment.p1,
            backOutSegment.p0,
            false
        )
        if (extensionPoint == null) {
            if (!coordinatesFrame.moveForward(lineCoordinates.lastIndex))
                processedAllCoordinates = true
            return
        }

        // Delete sharp turn vertex and it's beginning small segment
        lineCoordinates.removeAt(coordinatesFrame.currentIndex)
        // After removeAt, currentIndex points at the former next vertex. It is replaced by the
        // extension point, so the short 'in' segment disappears.
        lineCoordinates[coordinatesFrame.currentIndex] = extensionPoint!!
    }

    protected open fun handleShortOutSegment() {
        val extensionPoint = outExtensionPoint()

        // Delete sharp turn vertex
        lineCoordinates.removeAt(coordinatesFrame.currentIndex)

        // Overwrites the start of the 'out' segment with the point where the outer segments meet.
        lineCoordinates[coordinatesFrame.previousIndex] = extensionPoint!!
    }

    private fun outExtensionPoint(): Coordinate? {
        // Calculated here because lineCoordinates.lastIndex can change
        val frontOutSegment = LineSegment(
            lineCoordinates[coordinatesFrame.getBackwardedIndex(
                coordinatesFrame.previousIndex, lineCoordinates.lastIndex)],
            lineCoordinates[coordinatesFrame.getBackwardedIndex(
                coordinatesFrame.currentIndex, lineCoordinates.lastIndex)]
        )
        return GeometryUtils.extensionPoint(
            frontOutSegment.p0,
            frontOutSegment.p1,
            inSegmentData.segment.p1,
            inSegmentData.segment.p0,
            false
        )
    }

    private fun prepareTurnArchCoordinates(): MutableList<Coordinate> {
        val angleHalf: Double = turnAngle!!.turnAngleData.turnAngle / 2.0

        val turnSide: Int = turnAngle!!.turnAngleData.turnSide.value

        // Calculate the bearing from the turning point to the center of the arch
        val bearingToArchCenter = GeometryUtils.normalizeAngle360(
            inSegmentData.bearing + turnSide * angleHalf
        )

        // Calculate the distance from the turning point to the center of the arch
        val turnDisplacementDistance: Double = turnRadius / sin(Math.toRadians(angleHalf))

        // The arch center lies on the bisector at radius / sin(half angle) from the vertex. For
        // example, a 90° turn with radius 10 gives 10 / sin 45° ≈ 14.14.
        val archCenterPoint = GeometryUtils.displaceCoordinatePrecisely(
            lineCoordinates[coordinatesFrame.currentIndex],
            bearingToArchCenter,
            turnDisplacementDistance
        )

        // Calculate the direction from the arch center point towards the line portion
        val archCenterToLineBearing = turnSide * (90.0 - angleHalf)
        // This is the reverse bearing, from the arch center back to the vertex. The tangent points
        // lie 90 − half angle to either side of it, so a 90° turn gives ±45°.
        val archAzimuth = bearingToArchCenter - 180.0

        // Compute the bearing from arch center to the 'out' segment part
        val outBearingFromCenter = GeometryUtils.normalizeAngle360(
            archAzimuth - archCenterToLineBearing
        )

        // Compute the bearing from arch center to the 'in' segment part
        val inBearingToCenter = GeometryUtils.normalizeAngle360(
            archAzimuth + archCenterToLineBearing
        )

        val chordAngleMinStep: Double = GeodeticUtils.calculateChordAngleMinStep(
            turnRadius
        )

        // Generate a circular arc to use in place of a sharp turn

        val archParameters = ArchParameters(
            archCenterPoint,
            turnRadius,
            turnAngle!!.turnAngleData.turnSide,
            outBearingFromCenter,
            inBearingToCenter,
            chordAngleMinStep
        )

        val archBuilder = ChordArchBuilder(GeometryUtils.defaultFactory)
        return archBuilder.buildArchCoordinates(archParameters).toMutableList()
    }

    protected open fun replaceSharpTurnWithArch(archCoordinates: List<Coordinate>) {
        // Replace the turn
        lineCoordinates.removeAt(coordinatesFrame.currentIndex)
        // The first arch coordinate takes the removed vertex's index, and later coordinates shift
        // right by the arch size.
        lineCoordinates.addAll(coordinatesFrame.currentIndex, archCoordinates)
    }

    /**
     * Move the frame to the last coordinate of the arch, so the next turn to be checked is further along the line.
     *
     * @param archCoordinates arch coordinates that are place in sharp turn replacement
     */
    protected open fun moveFraneBeyondArch(archCoordinates: List<Coordinate>) {
        // The frame advances by the number of inserted coordinates, so arch vertices are not
        // checked again as turns.
        if (!coordinatesFrame.moveForward(archCoordinates.size, lineCoordinates.lastIndex))
            processedAllCoordinates = true
    }

    /**
     * Clears per-run state so roundSharpTurns can run again on the same instance.
     */
    private fun reset() {
        processedAllCoordinates = false
        turnAngle = null
        outSegmentData = TurnSegmentData.EMPTY_TURN_SEGMENT_DATA
        inSegmentData = TurnSegmentData.EMPTY_TURN_SEGMENT_DATA
    }

}
