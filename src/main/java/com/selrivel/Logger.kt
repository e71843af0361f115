/*
 * Contract for a switchable event logger with a period setting and suspending log-file read and
 * delete.
 */
package com.selrivel

import java.io.File

interface Logger {
    fun isRunning(): Boolean
    fun enable()
    fun disable()

    fun setLogRimePeriod(periodMillis: Long)

    fun logEvent(message: String)
    suspend fun readLogFiles(): Array<File>
    suspend fun deleteLogFiles()

    val absoluteFilePath: String?
}
