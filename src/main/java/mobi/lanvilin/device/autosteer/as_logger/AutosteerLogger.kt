/*
 * Connects the converters to the file manager. Each logPosition or logEvent call turns its
 * arguments into one JSON string and appends it as a line, but only between startLogging and
 * endLogging. startLogging opens a new part 0 file each time, and endLogging closes the writer.
 */
package mobi.lanvilin.device.autosteer.as_logger

import mobi.lanvilin.device.steer.talratec.models.GPSPosition

/**
 * This class responsible for logging autosteer events and GPS positions.
 * Produce log files that contain one JSON object per line.
 */
class AutosteerLogger(
        rootFolderPath: String,
        autosteerId: String
) : AsLogger {

    private var asLogFileManager: AsLogFileManager = AsLogFileManager(rootFolderPath, autosteerId)
    private val asEventConverter: AsEventConverter = AsEventConverter()
    private val asPositionConverter: AsGpsPositionConverter = AsGpsPositionConverter()
    private var isLogging = false

    override fun startLogging() {
        isLogging = true
        asLogFileManager.initialize()
    }

    override fun endLogging() {
        // The writer is closed before the flag drops, and any later log calls return early without
        // touching the manager.
        asLogFileManager.clear()
        isLogging = false
    }

    override fun logPosition(timestamp: Long, gpsPosition: GPSPosition) {
        // Calls made before startLogging return here, so they never reach the manager while its
        // file is still unset.
        if (!isLogging) {
            return
        }

        val message = asPositionConverter.toJson(timestamp, gpsPosition)
        asLogFileManager.writeToFile(message)
    }

    override fun logEvent(timestamp: Long, type: AsEventType, message: String, detailedMessage: String) {
        if (!isLogging) {
            return
        }

        val eventMessage = asEventConverter.toJson(timestamp, type, message, detailedMessage)
        asLogFileManager.writeToFile(eventMessage)
    }
}
