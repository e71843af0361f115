/*
 * Links each heading-calibration state to the string that identifies it and supports lookup from
 * that string.
 */
package com.selrivel.selrivel_sdk.model

enum class HeadingCalibrationState(val state: String) {
    IDLE("disabled"),
    IN_PROGRESS("in_progress"),
    FAILED("failed");

    companion object {
        /**
         * Matching is exact and case-sensitive, so IDLE comes from "disabled", not "idle", and any
         * other string throws.
         */
        fun valueOfString(value: String): HeadingCalibrationState =
            entries.find { it.state == value } ?: throw IllegalArgumentException("Unknown heading state: $value")
    }
}
