/*
 * Pairs each steering hold state with a text code. valueOfString matches exactly, so inputs such
 * as "ON" or " on" throw.
 */
package com.selrivel.selrivel_sdk.model

enum class SteeringHoldState(val state: String) {
    ACTIVATE("on"),
    DEACTIVATE("off");

    companion object {
        fun valueOfString(value: String): SteeringHoldState {
            return entries.firstOrNull { it.state == value }
                ?: throw IllegalArgumentException("Unknown steering hold state: $value")
        }
    }
}
