/*
 * Lists calibration error kinds with integer codes 0 to 5. valueOf decodes a code into its error
 * kind and throws IllegalArgumentException for any value outside that range.
 */
package com.selrivel.selrivel_sdk.model

enum class SteeringCalibrationError(val value: Int) {
    NONE(value = 0),
    ABORT(value = 1),
    SPEED_TOO_LOW(value = 2),
    SPEED_TOO_HIGH(value = 3),
    NOT_READY(value = 4),
    OTHER(value = 5);

    companion object {
        fun valueOf(value: Int): SteeringCalibrationError {
            return entries.firstOrNull { it.value == value }
                ?: throw IllegalArgumentException("Unknown calibration error: $value")
        }
    }
}
