/*
 * Keeps one logger per file path, created and cached by getInstance. log only enqueues a message.
 * A coroutine on the IO dispatcher drains the queue, puts the current time in front of each
 * message and appends it to a buffered UTF-8 writer in append mode. flushSync and release take the
 * same lock the coroutine holds while writing. After release, the next getInstance for that path
 * builds a new instance.
 */
package com.lanvilin.nmealogger.logger

import android.util.Log
import java.io.BufferedWriter
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStreamWriter
import java.nio.charset.StandardCharsets
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentLinkedQueue
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class NmeaFileLogger private constructor(
    private val logFile: File
) : NmeaLogger {

    /**
     * Kept so flushSync can reach the file descriptor.
     */
    private var fileOutputStream: FileOutputStream? = null
    /**
     * Volatile because isInitialized reads it from caller threads without the lock.
     */
    @Volatile private var writer: BufferedWriter? = null
    private val lock = Any()

    private val ioScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    /**
     * Starts at construction, so the first periodic flush happens after the first line written at
     * least a minute after creation.
     */
    private var lastFlushTime = System.currentTimeMillis()

    /**
     * Unbounded; messages wait here until the coroutine polls them.
     */
    private val queue = ConcurrentLinkedQueue<String>()

    init {
        ensureFileExists(logFile)
    }

    private val calendar = Calendar.getInstance()

    private fun initialize() {
        // Makes a second call a no-op.
        if (writer != null) return
        try {
            fileOutputStream = FileOutputStream(logFile, true)
            writer = BufferedWriter(
                OutputStreamWriter(fileOutputStream!!, StandardCharsets.UTF_8),
                WRITER_BUFFER_SIZE_BYTES
            )
            ioScope.launch {
                while (isActive) {
                    val message = queue.poll()
                    if (message != null) {
                        calendar.timeInMillis = System.currentTimeMillis()
                        val dateLine = synchronized(DATE_FORMATTER) { DATE_FORMATTER.format(calendar.time) }
                        // The timestamp is joined to the message with no separator, so the message
                        // must supply any delimiter.
                        val fullLine = dateLine + message

                        synchronized(lock) {
                            writer?.apply {
                                append(fullLine)
                                append('\n')
                                val now = System.currentTimeMillis()
                                // Flushing happens only when a line is written. If no more lines
                                // arrive, buffered text stays in memory until flushSync or
                                // release.
                                if (now - lastFlushTime >= FLUSH_LOGS_INTERVAL_MILLIS) {
                                    flush()
                                    lastFlushTime = now
                                }
                            }
                        }
                    } else {
                        // An empty queue is polled again every 3 ms.
                        delay(MAX_LOGS_CHECK_INTERVAL_MILLIS)
                    }
                }
            }
        } catch (e: IOException) {
            // writer stays null, so isInitialized returns false and log ignores messages.
            Log.e(TAG, "Failed to initialize writer", e)
        }
    }

    fun isInitialized(): Boolean = writer != null

    override fun log(message: String) {
        if (isInitialized()) {
            queue.add(message)
        }
    }

    /**
     * Throws IllegalStateException if the writer is null, either before initialization or after
     * release.
     */
    override fun flushSync() {
        synchronized(lock) {
            val initializedWriter =
                writer ?: error("Logger not yet initialized. Use getInstance() first.")
            try {
                initializedWriter.flush()
                // Flushing only hands data to the OS. sync also asks the OS to write it to the
                // storage device.
                fileOutputStream?.fd?.sync()
                Log.d(TAG, "Flushed writer for $logFile")
            } catch (e: IOException) {
                Log.e(TAG, "Failed to flush writer", e)
            }
        }
    }

    /**
     * Clearing the queue first discards messages not yet written. Closing the BufferedWriter
     * flushes what is already buffered.
     */
    override fun release() {
        synchronized(lock) {
            queue.clear()
            writer?.close()
            writer = null
            fileOutputStream = null
            instances.remove(logFile.path)
        }
        ioScope.cancel()
    }

    override fun getFile(): File = logFile

    companion object {

        private const val TAG = "NmeaFileLogger"
        /**
         * The BufferedWriter buffer size is given in chars: 960 * 512 = 491,520.
         */
        private const val WRITER_BUFFER_SIZE_BYTES = 960 * 512 // ~480 KB
        private const val FLUSH_LOGS_INTERVAL_MILLIS = 60_000L // 1 min
        private const val MAX_LOGS_CHECK_INTERVAL_MILLIS = 3L // 3 ms

        /**
         * Keyed by path string, so a relative path and an absolute path to the same file get
         * separate instances.
         */
        private val instances = ConcurrentHashMap<String, NmeaFileLogger>()
        private val getInstanceLock = Any()

        /**
         * Shared by all instances and not thread-safe, so each use synchronizes on it.
         */
        private val DATE_FORMATTER = SimpleDateFormat("yyyy.MM.dd_HH.mm.ss") // ~20 bytes

        @JvmStatic
        fun getInstance(file: File): NmeaFileLogger {
            val key = getInstanceKey(file)
            // Lock-free fast path. The check is repeated under getInstanceLock so that concurrent
            // first calls create only one instance.
            instances[key]?.let { return it }

            ensureFileExists(file)

            return synchronized(getInstanceLock) {
                instances[key] ?: NmeaFileLogger(file).apply {
                    initialize()
                    instances[key] = this
                }
            }
        }

        private fun getInstanceKey(logFile: File): String = logFile.path

        /**
         * Returns without logging if there is no parent or the directories cannot be made. It logs
         * only when creating the file fails.
         */
        private fun ensureFileExists(file: File) {
            val parent = file.parentFile ?: return
            if (!parent.exists() && !parent.mkdirs()) return
            try {
                if (!file.exists() && !file.createNewFile()) {
                    Log.w(TAG, "Failed to create log file: ${file.absolutePath}")
                }
            } catch (e: IOException) {
                Log.e(TAG, "IOException when creating log file", e)
            }
        }
    }
}
