/*
 * Maps WebSocket protocol version strings to enum entries, with UNAVAILABLE standing for a missing
 * version.
 */
package com.selrivel.model

import com.selrivel.exception.UnknownDeviceException
import java.io.Serializable

enum class VersionWebSocket(private val version: String) : Serializable {
    UNAVAILABLE(""),
    V1_0("1.0"),
    V2_0("2.0");

    companion object {
        /**
         * Null yields UNAVAILABLE; any other string must match a version exactly, so "2.0" gives
         * V2_0 and "v2.0" throws UnknownDeviceException.
         */
        fun valueOfString(value: String?): VersionWebSocket {
            if (value == null) {
                return UNAVAILABLE
            }
            return entries.find { it.version == value }
                ?: throw UnknownDeviceException(value)
        }
    }
}
