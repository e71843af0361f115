/*
 * Helpers that cut a window of a list around one index and reverse a list only when asked.
 */
package com.lanvilin.domain.utils

fun <T> List<T>.getSurroundingElements(outputSize: Int, pivotIndex: Int): List<T> {
    val factorRightSide = this.size - pivotIndex - 1
    val factorLeftSide = outputSize / 2
    var extractedElementNumber: Int
    val result = ArrayList<T>()

    if (pivotIndex - factorLeftSide >= 0) {
        extractedElementNumber = pivotIndex - factorLeftSide

        // make shift on left side if there are not enough elements on right side
        if (factorRightSide < factorLeftSide) {
            // Near the end, the window's start moves left so it still fills up; e.g. size 10,
            // outputSize 5, pivot 8 gives start 6 and shift 1, so indices 5..9.
            val shiftValue = outputSize - 1 - factorLeftSide - factorRightSide
            extractedElementNumber = (pivotIndex - factorLeftSide - shiftValue)
                .takeIf { it > 0 } ?: 0
        }
    } else {
        extractedElementNumber = 0
    }

    while (result.size < outputSize && extractedElementNumber < this.size) {
        result.add(this[extractedElementNumber])
        extractedElementNumber += 1
    }

    return result
}

inline fun <T> List<T>.reversedIf(condition: () -> Boolean): List<T> {
    return if (condition()) reversed()
    else this
}
