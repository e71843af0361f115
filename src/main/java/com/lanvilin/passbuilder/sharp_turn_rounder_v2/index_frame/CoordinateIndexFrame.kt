/*
 * Base for a sliding window of three neighbouring coordinate indices, the middle one being the
 * vertex under study.
 */
package com.lanvilin.passbuilder.sharp_turn_rounder_v2.index_frame

abstract class CoordinateIndexFrame {
    /**
     * The frame starts on the first triple, indices 0, 1 and 2.
     */
    var previousIndex = 0
    var currentIndex = 1
    var nextIndex = 2

    /**
     * Each move or query takes lastIndex as its bound; the Boolean says whether the frame actually
     * moved.
     */
    abstract fun moveForward(lastIndex: Int): Boolean
    abstract fun moveForward(steps: Int, lastIndex: Int): Boolean
    abstract fun moveBackward(lastIndex: Int): Boolean
    abstract fun moveBackward(steps: Int, lastIndex: Int): Boolean

    abstract fun getForwardedIndex(index: Int, lastIndex: Int): Int
    abstract fun getBackwardedIndex(index: Int, lastIndex: Int): Int

    override fun toString(): String {
        return "[$previousIndex, $currentIndex, $nextIndex]"
    }

}
