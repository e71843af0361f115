/*
 * Maps Witmotion rate codes 1 through 10 to labels in hertz, from 0.2 up to 200, which toString
 * returns.
 */
package com.selrivel.selrivel_sdk.model

// Frequency chart, Hz
enum class WitmotionFrequency(val value: Int, val description: String) {
    FREQUENCY_1(1, "0.2"),
    FREQUENCY_2(2, "0.5"),
    FREQUENCY_3(3, "1"),
    FREQUENCY_4(4, "2"),
    FREQUENCY_5(5, "5"),
    FREQUENCY_6(6, "10"),
    FREQUENCY_7(7, "20"),
    FREQUENCY_8(8, "50"),
    FREQUENCY_9(9, "100"),
    FREQUENCY_10(10, "200");

    override fun toString() = description

    companion object {
        /**
         * Finds the entry with a matching code, so 8 gives FREQUENCY_8 ("50"). A code of 0 or 11
         * throws IllegalArgumentException. This sits beside the built-in String valueOf.
         */
        fun valueOf(value: Int): WitmotionFrequency {
            return entries.firstOrNull { it.value == value }?:
            throw IllegalArgumentException("Unknown frequency value: $value")
        }
    }
}
