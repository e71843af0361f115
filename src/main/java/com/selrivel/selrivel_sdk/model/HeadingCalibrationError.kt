/*
 * Gives each heading-calibration error code a number from 0 to 6 and turns an integer back into
 * its constant.
 */
package com.selrivel.selrivel_sdk.model

enum class HeadingCalibrationError(val value: Int) {
    NONE(0),
    MANUAL_ABORT(1),
    SPEED_LOW(2),
    SPEED_HIGH(3),
    REFERENCE_HIGH_DEVIATION(4),
    CALIBRATED_HIGH_DEVIATION(5),
    OTHER(6);

    companion object {
        /**
         * Codes outside 0–6 throw IllegalArgumentException instead of falling back to OTHER.
         */
        fun valueOf(value: Int): HeadingCalibrationError =
            entries.find { it.value == value } ?: throw IllegalArgumentException("Unknown heading error: $value")
    }
}
