/*
 * Contract for accumulators that collect numbers and report their average until reset.
 */
package com.lanvilin.gps_guidance.utils.average_value

interface AverageNumber<T : Number> {
    fun addNumber(number: T)
    fun getAverageNumber(): T
    fun reset()
}
