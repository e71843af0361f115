/*
 * Maps calibration state codes 0 to 3 to named states. valueOf throws IllegalArgumentException for
 * any other code, so callers must handle it on unexpected input.
 */
package com.selrivel.selrivel_sdk.model

enum class SteeringCalibrationState(val value: Int) {
    DISABLED(value = 0),
    IN_PROGRESS(value = 1),
    FAILED(value = 2),
    SUCCESS(value = 3);

    companion object {
        fun valueOf(value: Int): SteeringCalibrationState {
            return entries.firstOrNull { it.value == value }
                ?: throw IllegalArgumentException("Unknown calibration state: $value")
        }
    }
}
