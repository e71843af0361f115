package com.lanvilin.passbuilder.back_jump_solver

import com.lanvilin.passbuilder.util.GeometryUtils.distanceAndBearing
import com.lanvilin.passbuilder.util.GeometryUtils.normalizeAngle360
import com.vividsolutions.jts.geom.Coordinate
import kotlin.math.abs
import kotlin.math.min

class SegmentalCoordinatesBackJumpSolver : CoordinatesBackJumpSolver {

    override fun solve(coordinates: MutableList<Coordinate>) {
        // At least three points are needed to compare two segment bearings.
        if (coordinates.size < 3) return

        var previousBearing = -1.0

        var currentIndex = 1
        loop@ while (currentIndex < coordinates.size - 1) {
            // The first step only seeds previousBearing from the segment between points 0 and 1,
            // then moves to index 2.
            if (currentIndex == 1 && previousBearing < 0) {
                previousBearing = normalizeAngle360(
                    distanceAndBearing(coordinates[currentIndex - 1], coordinates[currentIndex])[1]
                )
                currentIndex++
                continue@loop
            }

            val currentBearing = normalizeAngle360(
                distanceAndBearing(coordinates[currentIndex - 1], coordinates[currentIndex])[1]
            )

            val backJumpDiff = 180.0
            // A back jump is a segment within 4.5 degrees of the reverse of the previous one. For
            // example, previous 90 and current 272 give |92 - 90| = 2.
            val bearingDiff = abs(normalizeAngle360(currentBearing - backJumpDiff - previousBearing))
            if (min(bearingDiff, 360.0 - bearingDiff) < BACK_JUMP_BEARING_DIFFERENCE) {
                // The index is not advanced, so the point that moves into this slot is tested
                // against the same previousBearing.
                coordinates.removeAt(currentIndex)
            } else {
                previousBearing = currentBearing
                currentIndex++
            }
        }
    }

    private companion object {

        /**
         * Difference in segment between previous and current bearings in degrees.
         * Used for back jump detection. Values less than selected mean back jump.
         */
        @Deprecated("")
        const val BACK_JUMP_BEARING_DIFFERENCE = 4.5
    }
}
