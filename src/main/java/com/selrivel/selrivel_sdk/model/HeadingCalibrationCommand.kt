/*
 * Maps each heading-calibration command to the integer step that identifies it.
 */
package com.selrivel.selrivel_sdk.model

enum class HeadingCalibrationCommand(val step: Int) {
    CANCEL(0),
    START(1);

    companion object {
        /**
         * Step 0 gives CANCEL and step 1 gives START, while any other integer throws
         * IllegalArgumentException.
         */
        fun valueOf(value: Int): HeadingCalibrationCommand =
            entries.find { it.step == value } ?: throw IllegalArgumentException("Unknown calibration step: $value")
    }
}
