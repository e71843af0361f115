package com.lanvilin.passbuilder.sharp_turn_rounder_v2

import com.lanvilin.passbuilder.sharp_turn_rounder_v2.index_frame.CoordinateIndexFrame
import com.lanvilin.passbuilder.sharp_turn_rounder_v2.index_frame.LineCoordinateIndexFrame
import com.vividsolutions.jts.geom.Coordinate

/**
 * Rounds sharp turns in a line string.
 */
internal class LineSharpTurnRounderV2 (
    lineCoordinates: MutableList<Coordinate>,
    turnRadius: Double
) : BaseSharpTurnRounderV2(lineCoordinates, turnRadius) {

    /**
     * Select vertices to sequentially check for very sharp turns.
     */
    override val coordinatesFrame: CoordinateIndexFrame = LineCoordinateIndexFrame()

    /**
     * Additionally, ensure that processedAllCoordinates is used in the event of
     * adding additional vertices to the line while processing the beginning and end of the line
     *
     */
    override fun handleShortInSegment() {
        // If nextIndex is the last coordinate, there is no segment beyond the short one to extend,
        // so processing stops.
        if (lineCoordinates.size <= coordinatesFrame.nextIndex + 1) {
            processedAllCoordinates = true
            return
        }

        super.handleShortInSegment()

        // The base removal shrank the list by one. A nextIndex equal to size now points past the
        // end.
        if (lineCoordinates.size == coordinatesFrame.nextIndex)
            processedAllCoordinates = true
    }

    /**
     * Additionally, properly handle situation when short segment
     * is first from the start of the line.
     *
     */
    override fun handleShortOutSegment() {
        // Handle a very short segment situation in the beginning of a line string
        if (coordinatesFrame.previousIndex == 0) {
            // The short 'out' segment starts the line, so nothing precedes it to extend. The turn
            // is skipped.
            if (!coordinatesFrame.moveForward(lineCoordinates.lastIndex))
                processedAllCoordinates = true
            return
        }

        super.handleShortOutSegment()

        // Steps back so the new joint is checked as a turn; reaching the first coordinate or
        // failing to move ends processing.
        if (!coordinatesFrame.moveBackward(lineCoordinates.lastIndex) || coordinatesFrame.previousIndex == 0)
            processedAllCoordinates = true
    }

    /**
     * Additionally, remove end point of the 'out' segment if the segment is too short.
     *
     */
    override fun replaceSharpTurnWithArch(archCoordinates: List<Coordinate>) {
        super.replaceSharpTurnWithArch(archCoordinates)

        // Delete the 'out' segment start coordinate if it is too short
        if (!isSegmentLongEnough(outSegmentData))
            // Removes the vertex before the arch, which shifts the arch start down by one index.
            lineCoordinates.removeAt(coordinatesFrame.previousIndex)
    }
}
