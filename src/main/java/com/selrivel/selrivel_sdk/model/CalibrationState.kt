package com.selrivel.selrivel_sdk.model

/**
 * Only these four strings round-trip through valueOfString.
 */
enum class CalibrationState(val state: String) {
    DISABLED("disabled"),
    STEP_1("step1"),
    STEP_2("step2"),
    IDLE("idle");

    companion object {
        /**
         * Converts [CalibrationState.state] to [CalibrationState] enum value.
         * Returns [CalibrationState] enum value matched to `state` property.
         *
         * @param value a string state = "disabled", "step1", "step2", "idle".
         * @throws IllegalArgumentException if `value` does not exist in the [CalibrationState] enum's values.
         */
        fun valueOfString(value: String): CalibrationState {
            // Needs the exact lowercase string; the enum name, e.g. "STEP_1", throws.
            return entries.firstOrNull { it.state == value }
                ?: throw IllegalArgumentException("Unknown calibration state: $value")
        }
    }
}
