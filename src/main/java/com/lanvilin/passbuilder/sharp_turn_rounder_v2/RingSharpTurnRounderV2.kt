package com.lanvilin.passbuilder.sharp_turn_rounder_v2

import com.lanvilin.passbuilder.sharp_turn_rounder_v2.index_frame.CoordinateIndexFrame
import com.lanvilin.passbuilder.sharp_turn_rounder_v2.index_frame.RingCoordinateIndexFrame
import com.vividsolutions.jts.geom.Coordinate

/**
 * Rounds sharp turns in a closed ring.
 */
internal class RingSharpTurnRounderV2(
    lineCoordinates: MutableList<Coordinate>,
    turnRadius: Double
) : BaseSharpTurnRounderV2(lineCoordinates, turnRadius) {

    private companion object {
        /**
         * Rings smaller than this are not processed; the closing coordinate counts.
         */
        const val MIN_COORDINATES_SIZE = 4
    }

    /**
     * Set once the frame center has reached index 0, marking the wrap-around.
     */
    private var frameMadeFullCircle = false

    override val coordinatesFrame: CoordinateIndexFrame = RingCoordinateIndexFrame()

    /**
     * Remembers when the frame center reaches the first coordinate; processing stops once
     * the frame comes back to index 1 after that, or if the ring is too small.
     */
    override fun canProceed(): Boolean {
        if (!frameMadeFullCircle && coordinatesFrame.currentIndex == 0)
            frameMadeFullCircle = true
        return super.canProceed()
                && lineCoordinates.size >= MIN_COORDINATES_SIZE
                && (!frameMadeFullCircle || coordinatesFrame.currentIndex != 1)
    }

    /**
     *
     * If the turn is not sharpened, then the turn check ends when the
     * bottom coordinate is checked for the second time (n times).
     *
     */
    override fun handleNotSharpTurn() {
        super.handleNotSharpTurn()

        // Returning to index 1 means every vertex of the ring has been checked.
        if (coordinatesFrame.currentIndex == 1)
            processedAllCoordinates = true
    }

    /**
     *
     * If after handling a too short 'in' segment the frame center is at the first
     * coordinate, the closing coordinate of the ring is replaced with it,
     * so the ring stays closed.
     *
     */
    override fun handleShortInSegment() {
        super.handleShortInSegment()
        if (coordinatesFrame.currentIndex == 0)
            // First and last coordinates must stay equal for the ring to remain closed.
            lineCoordinates[lineCoordinates.lastIndex] = lineCoordinates[coordinatesFrame.currentIndex]
    }

    /**
     *
     * After handling a too short 'out' segment: if the frame center is at the first
     * coordinate, the previous coordinate is added at the beginning of the list,
     * otherwise the frame moves back to the previous coordinate.
     *
     */
    override fun handleShortOutSegment() {
        super.handleShortOutSegment()

        if (coordinatesFrame.currentIndex == 0)
            // Inserting at index 0 shifts every existing index up by one.
            lineCoordinates.add(coordinatesFrame.currentIndex, lineCoordinates[coordinatesFrame.previousIndex])
        else
            coordinatesFrame.moveBackward(lineCoordinates.lastIndex)
    }

    /**
     *
     * Additionally, keep the ring closed when the arch replaces
     * the first coordinate of the ring.
     *
     */
    override fun replaceSharpTurnWithArch(archCoordinates: List<Coordinate>) {
        super.replaceSharpTurnWithArch(archCoordinates)
        if (coordinatesFrame.currentIndex == 0)
            // First and last coordinates must stay equal for the ring to remain closed.
            lineCoordinates[lineCoordinates.lastIndex] = lineCoordinates[coordinatesFrame.currentIndex]
    }

}
