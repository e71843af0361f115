/*
 * Walks an array as a ring: a cursor moves forward or back and wraps at the ends, while a signed
 * counter gains one per forward wrap and loses one per backward wrap. hasNext stays true while the
 * counter's magnitude is at most maxLoopCount, and a wrap tried beyond that throws
 * IndexOutOfBoundsException. resetLoops zeroes the counter but keeps the cursor.
 */
package com.lanvilin.passbuilder.util

import kotlin.math.abs

class CycledArray<T>(private var data: Array<T>, private val maxLoopCount: Int = 32) : Iterator<T> {

    private var currentIndex = 0
    private var currentLoopCount = 0

    fun toList(): List<T> = data.toList()
    fun toMutableList(): MutableList<T> = data.toMutableList()
    fun toSet(): Set<T> = data.toSet()

    fun take(): T {
        return data[currentIndex]
    }

    /**
     * takeNext and takePrevious leave the cursor in place, but at an end they still change the
     * loop counter.
     */
    fun takeNext(): T = data[takeNextIndex()]
    fun takePrevious(): T = data[takePreviousIndex()]
    fun takeAndPrevious(): T = data[currentIndex].also { previous() }
    fun takeAndNext(): T = data[currentIndex].also { next() }

    fun takeNeighbours(): Pair<T, T> = takePrevious() to takeNext()

    fun contains(element: T):Boolean{
        return data.contains(element)
    }

    override fun hasNext(): Boolean {
        // With the default 32 this turns false after 33 net forward wraps, and a 34th wrap throws.
        return abs(currentLoopCount) <= maxLoopCount
    }

    override fun next(): T {
        // On an empty array the wrap yields index 0, so the read throws.
        currentIndex = takeNextIndex()
        return data[currentIndex]
    }

    /** Сдвинуть текущий индекс на один назад**/
    fun previous(): T {
        currentIndex = takePreviousIndex()
        return data[currentIndex]
    }

    fun setIndex(newIndex: Int) {
        if (newIndex < 0 || newIndex >= data.size) {
            throw IndexOutOfBoundsException("Trying to set index to $newIndex, but the array size is ${data.size}")
        }
        currentIndex = newIndex
    }

    fun indexOf(element: T): Int = data.indexOf(element)

    fun resetLoops(){
        currentLoopCount = 0
    }

    fun currentIndex(): Int = currentIndex

    fun currentLoops():Int = abs(currentLoopCount)

    fun indexOfFirst(predicate: (T) -> Boolean): Int {
        for (index in data.indices) if (predicate(data[index])) return index
        return -1
    }

    fun indexOfLast(predicate: (T) -> Boolean): Int {
        for (index in data.indices.reversed()) if (predicate(data[index])) return index
        return -1
    }

    private fun takeNextIndex():Int{
        return when {
            currentIndex < data.lastIndex -> currentIndex + 1
            currentLoopCount > maxLoopCount -> throw IndexOutOfBoundsException()
            else -> {
                currentLoopCount++
                0
            }
        }
    }

    private fun takePreviousIndex():Int{
        var tmpCurrentIndex = currentIndex
        when {
            // Index 0 wraps to data.size - 1; e.g. size 4 goes from 0 to 3.
            tmpCurrentIndex <= 0 -> {
                if (currentLoopCount < -maxLoopCount) {
                    throw IndexOutOfBoundsException()
                } else {
                    currentLoopCount--
                    tmpCurrentIndex = data.size
                }
            }
        }
        return tmpCurrentIndex - 1
    }
}
