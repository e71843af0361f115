/*
 * Contract for autosteer logging, where startLogging precedes the log calls and endLogging stops
 * them. Each record carries a caller-supplied timestamp.
 */
package mobi.lanvilin.device.autosteer.as_logger

import mobi.lanvilin.device.steer.talratec.models.GPSPosition

interface AsLogger {
    fun startLogging()
    fun endLogging()
    fun logPosition(timestamp: Long, gpsPosition: GPSPosition)
    fun logEvent(timestamp: Long, type: AsEventType, message: String, detailedMessage: String)
}
