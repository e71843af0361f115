/*
 * Maps the text codes "on" and "off" to tilt states. valueOfString uses exact, case-sensitive
 * matching and throws for any other text.
 */
package com.selrivel.selrivel_sdk.model

enum class TiltState(val state: String) {
    ENABLED("on"),
    DISABLED("off");

    companion object {
        fun valueOfString(value: String): TiltState {
            return entries.firstOrNull { it.state == value }
                ?: throw IllegalArgumentException("Unknown tilt state: $value")
        }
    }
}
