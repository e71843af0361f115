/*
 * Writes HTTP events as lines that start with the current time and a colon, into the HTTP folder
 * that LogFolder returns, using the .txt extension.
 */
package com.lanvilin.nmealogger.logger.http

import android.content.Context

import com.lanvilin.nmealogger.internal.LogFolder
import com.lanvilin.nmealogger.logger.BaseFileLogger

import java.io.File
import java.text.SimpleDateFormat
import java.util.Date

class HttpFileLogger(context: Context, deviceName: String) : BaseFileLogger(context, deviceName) {

    private val httpFolder: File = LogFolder.getHttpFolder(context)
    /**
     * This pattern is precise to the second only.
     */
    private val dateFormat = SimpleDateFormat("yyyy.MM.dd_HH.mm.ss")

    override fun getFolder(): File {
        return httpFolder
    }

    fun logEvent(event: String) {
        writeToFile("${dateFormat.format(Date())}: $event")
    }

    override fun getFileExt(): String {
        return ".txt"
    }

}
