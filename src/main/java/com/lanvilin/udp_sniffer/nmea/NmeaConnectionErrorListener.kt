/*
 * Single no-argument callback for signalling an NMEA connection exception.
 */
package com.lanvilin.udp_sniffer.nmea

interface NmeaConnectionErrorListener {
    fun onNmeaConnectionException()
}
