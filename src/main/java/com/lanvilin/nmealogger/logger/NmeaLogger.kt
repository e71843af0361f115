package com.lanvilin.nmealogger.logger

import java.io.File

/** Sink for NMEA log messages. */
interface NmeaLogger {
    fun log(message: String)

    /**
     * Pushes buffered output to storage before returning.
     */
    fun flushSync()

    fun release()

    fun getFile(): File
}
