/*
 * Writes .nmea files into the device's NMEA folder, passing each event unchanged to the base
 * class's logEvent.
 */
package com.selrivel.logger.nmea

import com.selrivel.file_provider.LogFolder
import com.selrivel.logger.BaseFileLogger
import java.io.File

internal class NmeaLogger(deviceId: String) : BaseFileLogger(deviceId) {
    override val folder: File = LogFolder.getNmeaFolder(deviceId)
    override val fileExt = ".nmea"

    override fun logEvent(event: String) = super.logEvent(event)
}
