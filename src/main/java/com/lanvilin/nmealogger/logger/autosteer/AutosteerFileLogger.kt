/*
 * Formats autosteer events as lines holding the current time, the level in brackets and the event
 * text. It passes each line to the inherited writeToFile, and supplies the autosteer folder and
 * the .txt extension through the getFolder and getFileExt overrides.
 */
package com.lanvilin.nmealogger.logger.autosteer

import android.content.Context

import com.lanvilin.nmealogger.internal.LogFolder
import com.lanvilin.nmealogger.logger.BaseFileLogger

import java.io.File
import java.text.SimpleDateFormat
import java.util.Date

class AutosteerFileLogger(context: Context, deviceName: String) : BaseFileLogger(context, deviceName) {

    private val asFolder: File = LogFolder.getAutosteerFolder(context)
    private val dateFormat = SimpleDateFormat(AS_LOG_DATE_FORMAT)

    /**
     * Only the throwable's stack frames are added, joined by newlines and placed directly after
     * the event with no separator. A null throwable adds nothing.
     */
    fun error(event: String, throwable: Throwable? = null) =
        logEvent("$event${throwable?.stackTrace?.joinToString("\n") ?: ""}", LogLevel.ERROR)

    fun debug(event: String) = logEvent(event, LogLevel.DEBUG)

    fun info(event: String) = logEvent(event, LogLevel.INFO)

    fun logEvent(event: String, logLevel: LogLevel = LogLevel.INFO) {
        // For example, info("started") writes the formatted time, then " [INFO] started".
        writeToFile("${dateFormat.format(Date())} [$logLevel] $event")
    }

    override fun getFolder(): File {
        return asFolder
    }

    override fun getFileExt(): String {
        return ".txt"
    }

    companion object {
        private const val AS_LOG_DATE_FORMAT = "yyyy.MM.dd HH:mm:ss:SSS"
    }

    enum class LogLevel {
        ERROR, DEBUG, INFO
    }
}
