/*
 * Maps heading calibration state strings to enum constants.
 */
package com.lanvilin.domain.entity.heading

enum class HeadingCalibrationStateEntity(val state: String) {
    IDLE("disabled"),
    IN_PROGRESS("in_progress"),
    FAILED("failed");

    companion object{
        /**
         * Matches exact, case-sensitive text, so "disabled" yields IDLE; any other string throws.
         */
        fun valueOfString(value: String) = values().find { it.state == value }
                ?: throw java.lang.IllegalArgumentException("Unknown heading state: $value")

    }
}
