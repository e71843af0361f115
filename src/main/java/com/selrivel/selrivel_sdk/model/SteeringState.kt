/*
 * Maps integer codes 0 and 1 to disabled and enabled steering. valueOf throws on any other code.
 */
package com.selrivel.selrivel_sdk.model

enum class SteeringState(val state: Int) {
    DISABLED(0),
    ENABLED(1);

    companion object {
        fun valueOf(value: Int): SteeringState {
            return entries.firstOrNull { it.state == value }
                ?: throw IllegalArgumentException("Unknown steering state: $value")
        }
    }
}
