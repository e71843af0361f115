package com.selrivel.selrivel_sdk.model

/**
 * The state strings are what valueOfString accepts.
 */
enum class ActivationState(val state: String) {
    ENABLE("on"),
    DISABLE("off");

    companion object {
        /**
         * Converts ActivationState.state to ActivationState enum value.
         * Returns ActivationState enum value matched to `state` property.
         *
         * @param value string state = "on", "off".
         * @throws IllegalArgumentException if `value` does not exist in the ActivationState enum's values.
         */
        fun valueOfString(value: String): ActivationState {
            // Matching is exact and case-sensitive, so "ON" or " on" throws.
            return entries.firstOrNull { it.state == value }
                ?: throw IllegalArgumentException("Unknown state: $value")
        }
    }
}
