/*
 * Calibration steps keyed by integer codes, with STOP at 0.
 */
package com.selrivel.selrivel_sdk.model

enum class CalibrationStep(val step: Int) {
    STOP(0), STEP_1(1), STEP_2(2);

    companion object {
        /**
         * Searches entries by step, so any code other than 0, 1 or 2 throws
         * IllegalArgumentException.
         */
        fun valueOf(value: Int): CalibrationStep {
            return entries.firstOrNull { it.step == value }
                ?: throw IllegalArgumentException("Unknown calibration step: $value")
        }
    }
}
