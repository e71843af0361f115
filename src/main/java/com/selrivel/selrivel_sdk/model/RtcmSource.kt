/*
 * Looks up an RTCM source by exact, case-sensitive match on state, so "radio" throws
 * IllegalArgumentException while "Radio" gives RADIO.
 */
package com.selrivel.selrivel_sdk.model

enum class RtcmSource(val state: String) {
    NTRIP("NTRIP"),
    RADIO("Radio"),
    MIXED("Mixed");

    companion object {
        fun valueOfString(value: String) =
            RtcmSource.entries.firstOrNull { it.state == value }
                ?: throw IllegalArgumentException("Unknown RTCM source: $value")
    }
}
