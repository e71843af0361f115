/*
 * Callbacks for raw data and parsed NMEA sentences, each tagged with the sending device's suffix.
 */
package com.alvorix.lanvilin.location

import net.sf.lorvorio.nmea.sentence.Sentence

interface NmeaListener {
    fun onDataReceived(data: String, deviceSuffix: String)
    fun onNmeaReceived(sentence: Sentence, deviceSuffix: String)
}
