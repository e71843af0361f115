/*
 * Calibration quality levels keyed by integer codes 0 to 3.
 */
package com.selrivel.selrivel_sdk.model

enum class CalibrationQuality(val quality: Int) {
    NONE(0),
    BAD(1),
    GOOD(2),
    BEST(3);

    companion object {
        /**
         * Searches entries by quality, so a code outside 0..3, such as 4 or -1, throws
         * IllegalArgumentException.
         */
        fun valueOf(value: Int): CalibrationQuality {
            return entries.firstOrNull { it.quality == value }
                ?: throw IllegalArgumentException("Unknown calibration quality: $value")
        }
    }
}
