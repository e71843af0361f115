/*
 * Maps calibration step numbers to commands; valueOf(1) returns START, and any other number except
 * 0 throws IllegalArgumentException.
 */
package com.lanvilin.domain.entity.heading

enum class HeadingCalibrationCommandEntity(val step: Int) {
    CANCEL(0),
    START(1);

    companion object {
        fun valueOf(value: Int) = values().find { it.step == value }
                ?: throw IllegalArgumentException("Unknown calibration step: $value")
    }
}
