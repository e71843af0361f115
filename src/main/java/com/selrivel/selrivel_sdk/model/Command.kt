/*
 * Assigns each command a fixed integer code and resolves codes back to entries.
 */
package com.selrivel.selrivel_sdk.model

enum class Command(val value: Int) {
    SPEED(1), HITCH_FRONT(21), HITCH_BACK(22), PTO_FRONT(31), PTO_BACK(32), FOUR_4WD(41), IMPLEMENT_TYPE(51);

    companion object {
        /**
         * A linear search over entries; an unlisted code such as 2 throws
         * IllegalArgumentException.
         */
        fun valueOf(value: Int): Command = entries.find { it.value == value }
            ?: throw IllegalArgumentException("Unknown command: $value")
    }
}
