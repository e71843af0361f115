/*
 * Receives raw sentence text and connection error messages as strings.
 */
package com.lanvilin.udp_sniffer.nmea

interface NmeaLogSentenceListener {
    fun onNmeaSentenceChange(nmeaString: String)
    fun onNmeaSentenceException(nmeaString: String)
}
