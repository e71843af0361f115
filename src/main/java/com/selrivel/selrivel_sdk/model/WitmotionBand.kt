/*
 * Maps each Witmotion bandwidth code from 0 to 6 to its label in hertz, which toString returns.
 */
package com.selrivel.selrivel_sdk.model

// Bandwidth chart, Hz
enum class WitmotionBand(val value: Int, val description: String) {
    BAND_0(0, "256"),
    BAND_1(1, "188"),
    BAND_2(2, "98"),
    BAND_3(3, "42"),
    BAND_4(4, "20"),
    BAND_5(5, "10"),
    BAND_6(6, "5");

    override fun toString() = description

    companion object {
        /**
         * Searches the entries by code, so an unknown code such as 7 throws
         * IllegalArgumentException.
         */
        fun valueOf(value: Int): WitmotionBand {
            return entries.firstOrNull { it.value == value }?:
            throw IllegalArgumentException("Unknown band value: $value")
        }
    }
}
