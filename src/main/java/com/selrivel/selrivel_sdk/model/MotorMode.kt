/*
 * Maps motor modes to integer codes: position is 1 and speed is 2.
 */
package com.selrivel.selrivel_sdk.model

enum class MotorMode(val value: Int) {
    POSITION_MODE(value = 1),
    SPEED_MODE(value = 2);

    companion object {
        fun valueOf(value: Int): MotorMode {
            // Looks up a mode by its code, and an unknown code such as 3 throws
            // IllegalArgumentException.
            return MotorMode.entries.find { it.value == value } ?: throw IllegalArgumentException("Unknown mode value: $value")
        }
    }
}
