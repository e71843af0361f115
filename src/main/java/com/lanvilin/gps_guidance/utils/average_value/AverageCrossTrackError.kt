/*
 * Keeps a running sum and count of doubles and returns their mean, or NaN when nothing has been
 * added since reset.
 */
package com.lanvilin.gps_guidance.utils.average_value

class AverageCrossTrackError : AverageNumber<Double> {
    private var sum = Double.NaN
    private var counter = 0

    override fun addNumber(number: Double) {
        counter++
        if (sum.isNaN()) {
            sum = number
        } else {
            sum += number
        }
    }

    override fun getAverageNumber(): Double {
        return if (counter > 0 && !sum.isNaN()) sum / counter else Double.NaN
    }

    override fun reset() {
        counter = 0
        sum = Double.NaN
    }
}
