/*
 * Appends timestamped event lines to a per-device, per-day file whose folder and extension come
 * from subclasses. enable opens the writer and optionally trims old lines. Writes run on an IO
 * coroutine scope, where a mutex serializes use of the shared BufferedWriter. disable flushes,
 * closes and cancels queued writes, and deleteLogFiles empties the folder and reopens a writer.
 */
package com.selrivel.logger

import android.util.Log
import com.selrivel.Logger
import java.io.BufferedWriter
import java.io.File
import java.io.FileWriter
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.sync.Mutex

abstract class BaseFileLogger(private val deviceId: String) : Logger {

    /**
     * SupervisorJob plus cancelChildren in disable leaves the scope usable for a later enable.
     */
    private val loggerJob = SupervisorJob()
    private val scope = CoroutineScope(Dispatchers.IO + loggerJob)
    private val mutex = Mutex()

    internal var bufferedWriter: BufferedWriter? = null
    private var isRunning = false
    private var fileAbsolutePath: String? = null
    internal var filterTimePeriod: Long? = null

    /**
     * SimpleDateFormat is not thread-safe, so every format and parse on this shared instance runs
     * inside synchronized(dateFormat).
     */
    private val dateFormat = SimpleDateFormat(EVENT_DATE_FORMAT, Locale.ENGLISH)
    private var timeStamp: String? = null

    protected abstract val fileExt: String
    protected abstract val folder: File

    override val absoluteFilePath: String?
        get() = fileAbsolutePath

    override fun isRunning(): Boolean = isRunning

    override fun enable() {
        // The guard stops a repeated enable from opening a second writer; because the name holds
        // only the day, re-enabling on the same day appends to the same file.
        if (isRunning.not()) {
            timeStamp = (SimpleDateFormat(FILE_DATE_FORMAT, Locale.ENGLISH).format(Date()))
            createWriter()
            filterTimePeriod?.let {
                prepareLogsByTimePeriod()
            }
            isRunning = true
        }
    }

    override fun disable() {
        try {
            bufferedWriter?.apply {
                flush()
                close()
            }
        } catch (e: IOException) {
            Log.d(TAG, e.message.toString())
        } finally {
            // Cancels writes still queued; any that already run after close hit the closed writer,
            // and the IOException is logged.
            loggerJob.cancelChildren()
            isRunning = false
        }
    }

    override fun logEvent(event: String) {
        writeToFile(createLogSentence(event))
    }

    internal fun logEventAndSave(event: String) {
        writeToFile(createLogSentence(event), true)
    }

    private fun createLogSentence(event: String): String {
        return synchronized(dateFormat) { "${dateFormat.format(Date())} $event" } + "\n"
    }

    override fun setLogRimePeriod(period: Long) {
        filterTimePeriod = period
    }

    internal fun createWriter() {
        // The name is the upper-cased id, an underscore, the yyyy.MM.dd day and fileExt, e.g. id
        // ab12 with .log gives AB12_ then the day then .log.
        val file = File(folder, "${deviceId.uppercase()}_$timeStamp$fileExt").apply {
            fileAbsolutePath = absolutePath
        }
        bufferedWriter = BufferedWriter(FileWriter(file, true), BUFFER_SIZE)
    }

    private fun writeToFile(out: String, flush: Boolean = false) {
        scope.launch {
            mutex.lock()
            try {
                bufferedWriter?.apply {
                    write(out).run {
                        // Only logEventAndSave flushes; other lines wait in the 8192-char buffer
                        // until it fills or disable flushes it.
                        if (flush) flush()
                    }
                }
            } catch (e: IOException) {
                Log.d(TAG, "File write failed: $e")
            } finally {
                mutex.unlock()
            }
        }
    }

    // Keeps only the lines whose timestamp falls within the configured period.
    private fun prepareLogsByTimePeriod() {
        val file = absoluteFilePath?.let { File(it) }
        if (file != null && file.exists()) {
            val logsList = file.readLines()
            // Example: a period of 3600000 ms sets the cutoff one hour before now, so older lines
            // are removed.
            val currentTimePeriodMillis = System.currentTimeMillis() - (filterTimePeriod ?: 0L)

            val newLogsList = logsList.filter { logLine ->
                val lineTimestamp = parseTimestamp(logLine)
                lineTimestamp >= currentTimePeriodMillis
            }
            file.writeText(newLogsList.joinToString(separator = "\n", postfix = "\n"))
        }
    }

    private fun parseTimestamp(line: String): Long {
        return try {
            val spaceIndex = line.indexOf(' ')
            // Event timestamps contain no spaces, so the first space ends the date; lines without
            // one, or that fail to parse, get 0 and fall before the cutoff.
            if (spaceIndex > 0) {
                val dateTimeString = line.substring(0, spaceIndex)
                synchronized(dateFormat) { dateFormat.parse(dateTimeString) }?.time ?: 0L
            } else {
                0L
            }
        } catch (e: Exception) {
            0L
        }
    }

    override suspend fun readLogFiles(): Array<File> = withContext(Dispatchers.IO) {
        return@withContext readLogFilesBlock(this@BaseFileLogger)
    }

    /**
     * The logger's files in its folder, oldest name first.
     */
    private fun readLogFilesBlock(logger: BaseFileLogger): Array<File> =
        logger.folder.listFiles()?.filter { it.isFile }?.sortedBy { it.name }?.toTypedArray() ?: emptyArray()

    override suspend fun deleteLogFiles() = withContext(Dispatchers.IO) {
        try {
            // Closed first so nothing more is written into a file that is about to be deleted.
            bufferedWriter?.close()
        } catch (e: IOException) {
            Log.d(TAG, e.message.toString())
        }
        if (folder.isDirectory)
            folder.list()?.forEach { child ->
                File(folder, child).delete()
            }
        // Reopens a writer under the existing timeStamp so logging continues, and clears the
        // period so a later enable won't trim.
        createWriter()
        filterTimePeriod = null
    }

    companion object {
        private const val BUFFER_SIZE = 8192
        private const val TAG = "BaseFileLogger"
        private const val FILE_DATE_FORMAT = "yyyy.MM.dd"
        /**
         * The time is appended to the file's date format, down to milliseconds, and must stay free
         * of spaces for parseTimestamp.
         */
        private const val EVENT_DATE_FORMAT = "${FILE_DATE_FORMAT}_HH:mm:ss:SSS"
    }
}
