/*
 * Moves the index window around a closed ring, wrapping past either end so every move succeeds.
 * Here lastIndex works as the ring size, an exclusive bound, unlike the line frame where it is the
 * final valid index.
 */
package com.lanvilin.passbuilder.sharp_turn_rounder_v2.index_frame

class RingCoordinateIndexFrame : CoordinateIndexFrame() {

    override fun moveForward(lastIndex: Int): Boolean {
        return moveForward(1, lastIndex)
    }

    override fun moveForward(steps: Int, lastIndex: Int): Boolean {

        // e.g. lastIndex 4, current 3, one step: increaseIndex gives 0, previous wraps from -1 to
        // 3, next becomes 1.
        currentIndex = increaseIndex(currentIndex, steps, lastIndex)

        previousIndex = currentIndex - 1
        // Previous can only fall below 0 when current is 0, so adding lastIndex once brings it
        // back into range.
        if (previousIndex < 0) {
            previousIndex = previousIndex + lastIndex
        }

        nextIndex = currentIndex + 1

        // Next can only reach lastIndex when current is lastIndex - 1, so it wraps to 0.
        if (nextIndex == lastIndex) {
            nextIndex = 0
        }

        return true
    }

    override fun moveBackward(lastIndex: Int): Boolean {
        return moveBackward(1, lastIndex)
    }

    override fun moveBackward(steps: Int, lastIndex: Int): Boolean {
        
        // e.g. lastIndex 4, current 0, one step back: decreaseIndex gives -1 + 4 = 3.
        currentIndex = decreaseIndex(currentIndex, steps, lastIndex)

        previousIndex = currentIndex - 1
        if (previousIndex < 0) {
            previousIndex = previousIndex + lastIndex
        }

        nextIndex = currentIndex + 1

        if (nextIndex == lastIndex) {
            nextIndex = 0
        }
        return true
    }

    override fun getForwardedIndex(index: Int, lastIndex: Int): Int {
        return increaseIndex(index, 1, lastIndex)
    }

    override fun getBackwardedIndex(index: Int, lastIndex: Int): Int {
        return decreaseIndex(index, 1, lastIndex)
    }

    private fun decreaseIndex(index: Int, steps: Int, lastIndex: Int): Int {
        // Adds lastIndex at most once, so the result is only in range while steps does not exceed
        // lastIndex.
        return index - steps + if (index - steps < 0) lastIndex else 0
    }

    private fun increaseIndex(index: Int, steps: Int, lastIndex: Int): Int {
        // Subtracts lastIndex at most once, so steps must likewise stay within lastIndex.
        return index + steps - if (index + steps >= lastIndex) lastIndex else 0
    }

}
