/*
 * Maps integer heading calibration error codes to named errors.
 */
package com.lanvilin.domain.entity.heading

enum class HeadingCalibrationErrorEntity(val value: Int) {
    NONE(0),
    MANUAL_ABORT(1),
    SPEED_LOW(2),
    SPEED_HIGH(3),
    REFERENCE_HIGH_DEVIATION(4),
    CALIBRATED_HIGH_DEVIATION(5),
    OTHER(6);

    companion object{
        /**
         * Searches the constants linearly; valueOf(4) returns REFERENCE_HIGH_DEVIATION, while
         * codes outside 0..6 throw IllegalArgumentException.
         */
        fun valueOf(value: Int) = values().find { it.value == value }
                ?: throw IllegalArgumentException("Unknown heading error: $value")
    }
}
