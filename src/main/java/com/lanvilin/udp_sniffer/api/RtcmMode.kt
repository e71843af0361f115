/*
 * Lists the two RTCM modes, NTRIP and Radio.
 */
package com.lanvilin.udp_sniffer.api

enum class RtcmMode {
    NTRIP,
    Radio,
}
