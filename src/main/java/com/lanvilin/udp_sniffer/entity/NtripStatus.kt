/*
 * Result that Device.getNtripStatus derives from the status flag bits.
 */
package com.lanvilin.udp_sniffer.entity

enum class NtripStatus {
    OK, ACTIVE, ERROR,
    NO_SATELLITE
}
