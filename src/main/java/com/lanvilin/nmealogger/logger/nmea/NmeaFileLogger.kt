/*
 * Passes each NMEA sentence unchanged, with no timestamp or prefix, to the inherited writeToFile,
 * inside the NMEA folder and with the .nmea extension.
 */
package com.lanvilin.nmealogger.logger.nmea

import android.content.Context

import com.lanvilin.nmealogger.internal.LogFolder
import com.lanvilin.nmealogger.logger.BaseFileLogger

import java.io.File

private const val FILE_EXT_NMEA = ".nmea"

class NmeaFileLogger(context: Context, deviceName: String) : BaseFileLogger(context, deviceName) {

    private val nmeaFolder: File = LogFolder.getNmeaFolder(context)

    override fun getFolder(): File {
        return nmeaFolder
    }

    fun logSentence(sentence: String) {
        writeToFile(sentence)
    }

    override fun getFileExt(): String {
        return FILE_EXT_NMEA
    }

}
