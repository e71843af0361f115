/*
 * Writes text lines to one file per session, named from the upper-cased device name, the
 * enable-time timestamp and the subclass's extension, inside the folder the subclass supplies.
 * enableLogger opens the writer and a single-thread executor. writeToFile queues each line on that
 * executor, so lines are written in call order away from the caller's thread. disableLogger
 * detaches the pool and closes the writer only after the lines already queued. Lines sent before
 * enableLogger or after disableLogger are dropped.
 */
package com.lanvilin.nmealogger.logger

import android.content.Context
import android.util.Log
import com.lanvilin.nmealogger.internal.RemoveOldFilesWorker
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStreamWriter
import java.io.PrintWriter
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

abstract class BaseFileLogger(
    private val context: Context,
    private val deviceName: String
) {

    companion object {
        const val DATE_FORMAT = "yyyy.MM.dd_HH.mm.ss"
    }

    protected var pool: ExecutorService? = null

    private var timeStamp: String? = null

    protected var printWriter: PrintWriter? = null

    var state = LoggerState.DISABLED
        private set

    abstract fun getFileExt(): String

    abstract fun getFolder(): File

    fun enableLogger() {
        timeStamp = SimpleDateFormat(DATE_FORMAT).format(Date())
        pool = Executors.newSingleThreadExecutor()
        state = LoggerState.ENABLED
        val logDirectory = getFolder()
        // For example, device "gps" with extension ".nmea" gives GPS_<timestamp>.nmea.
        val outFile = File(logDirectory, deviceName.uppercase(Locale.getDefault()) + "_" + timeStamp + getFileExt())
        // Start background job to remove old logs
        RemoveOldFilesWorker.enqueueSelf(context)
        // createNewFile returns false when the name already exists, which happens if logging is
        // enabled twice within the same second; that branch opens in append mode so earlier lines
        // are kept.
        printWriter = if (outFile.createNewFile()) {
            PrintWriter(OutputStreamWriter(FileOutputStream(outFile), "UTF-8"))
        } else {
            PrintWriter(OutputStreamWriter(FileOutputStream(outFile, true), "UTF-8"))
        }
    }

    fun disableLogger() {
        // Local copies let the close task act on this session's writer even if enableLogger
        // replaces the fields before the task runs.
        val executor = pool
        val writer = printWriter
        pool = null
        state = LoggerState.DISABLED
        if (executor != null) {
            // Close on the pool so lines already queued are written first.
            executor.execute {
                writer?.flush()
                writer?.close()
            }
            // shutdown still runs the queued tasks, including the close, but accepts no new ones.
            executor.shutdown()
        } else {
            writer?.flush()
            writer?.close()
        }
    }

    /**
     * The lambda reads printWriter when it runs, not when it is queued.
     */
    protected open fun writeToFile(out: String) {
        if (state == LoggerState.ENABLED) {
            pool?.execute {
                try {
                    printWriter?.println(out)
                } catch (e: IOException) {
                    Log.e("Exception", "File write failed: $e")
                }
            }
        }
    }

    enum class LoggerState {
        ENABLED, DISABLED
    }
}
