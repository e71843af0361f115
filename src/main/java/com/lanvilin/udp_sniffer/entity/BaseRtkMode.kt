/*
 * Base RTK modes, each paired with its two-digit type code.
 */
package com.lanvilin.udp_sniffer.entity

enum class BaseRtkMode(val type: String) {
    SURVAY("01"),
    FIXED("02")
}
