/*
 * Moves the index window along an open line, where it stops at the ends instead of wrapping.
 */
package com.lanvilin.passbuilder.sharp_turn_rounder_v2.index_frame

class LineCoordinateIndexFrame : CoordinateIndexFrame() {

    override fun moveForward(lastIndex: Int): Boolean {
        return moveForward(1, lastIndex)
    }

    override fun moveForward(steps: Int, lastIndex: Int): Boolean {
        // The move is refused, and the frame left unchanged, unless the new current index stays
        // below lastIndex, so next can reach lastIndex but never pass it; e.g. lastIndex 5,
        // current 4, one step gives 5 >= 5 and returns false.
        if (currentIndex + steps >= lastIndex) {
            return false
        }

        currentIndex += steps
        previousIndex = currentIndex - 1
        nextIndex = currentIndex + 1

        return true
    }

    override fun moveBackward(lastIndex: Int): Boolean {
        return moveBackward(1, lastIndex)
    }

    override fun moveBackward(steps: Int, lastIndex: Int): Boolean {
        // Current must stay at 1 or more so previous never drops below 0.
        if (currentIndex - steps <= 0) {
            return false
        }

        currentIndex -= steps
        previousIndex = currentIndex - 1
        nextIndex = currentIndex + 1

        return true
    }

    override fun getForwardedIndex(index: Int, lastIndex: Int): Int {
        // Clamps instead of wrapping, so at the end the same index comes back.
        return Math.min(index + 1, lastIndex)
    }

    override fun getBackwardedIndex(index: Int, lastIndex: Int): Int {
        return Math.max(index - 1, 0)
    }


}
