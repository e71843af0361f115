package com.lanvilin.nmealogger.logger

import android.util.Log
import java.io.File
import java.io.RandomAccessFile
import java.text.DateFormat
import java.text.SimpleDateFormat

/**
 * Helper functions for reading and renaming NMEA log files
 * based on the timestamp of the last line in the file.
 */
object NmeaFileHelper {

    private const val TAG = "LogFileUtils"

    // Match the format used in BaseFileLogger (DATE_FORMAT = "yyyy.MM.dd_HH.mm.ss")
    private val DEFAULT_DATE_FORMAT = SimpleDateFormat(BaseFileLogger.DATE_FORMAT)

    /**
     * Reads the last line of [logFile] and parses the date using [dateFormat].
     * Returns the timestamp re-formatted with [dateFormat], or null if parsing fails.
     */
    fun getLastLogTimestamp(
        logFile: File,
        dateFormat: DateFormat = DEFAULT_DATE_FORMAT
    ): String? {
        return try {
            val lastLine = readLastLine(logFile) ?: return null
            // The line must start with the timestamp, because parse(String) reads from index 0 and
            // ignores any trailing text. NmeaFileLogger writes lines as timestamp + message.
            // Re-formatting the parsed date gives the timestamp in the same pattern.
            dateFormat.format(dateFormat.parse(lastLine)!!)
        } catch (e: Exception) {
            Log.e(TAG, "Failed to parse date from last line", e)
            null
        }
    }

    /**
     * Efficiently reads the last non-empty line from a large file by reading
     * backwards from the end using RandomAccessFile.
     */
    private fun readLastLine(file: File): String? {
        val raf = RandomAccessFile(file, "r")
        return raf.use { r ->
            val length = r.length()
            if (length == 0L) return null

            // Start reading from the end
            var pos = length - 1L
            r.seek(pos)

            // Skip trailing newlines / carriage returns
            while (pos >= 0 && r.readByte().toInt().toChar().let { it == '\n' || it == '\r' }) {
                pos--
                if (pos >= 0) r.seek(pos)
            }
            // A file made only of line breaks has no last line.
            if (pos < 0) return null

            // Move back to find previous newline
            var start = 0L
            // Scans back one byte at a time; if no '\n' is found, start stays 0 and the whole file
            // is the line.
            while (pos >= 0) {
                r.seek(pos)
                val c = r.readByte().toInt().toChar()
                if (c == '\n') {
                    start = pos + 1
                    break
                }
                pos--
            }

            val bufSize = (length - start).toInt()
            if (bufSize <= 0) return null

            val buf = ByteArray(bufSize)
            r.seek(start)
            r.readFully(buf)

            // The buffer may still hold trailing line breaks up to end of file, which are trimmed
            // here. Splitting on the '\n' byte cannot cut a multi-byte UTF-8 character.
            String(buf, Charsets.UTF_8).trimEnd('\r', '\n')
        }
    }

    /**
     * Reads the last timestamp from [logFile] and if successful renames the file to
     * "<logFile.parent>/<timestamp>_track.<extension>".
     *
     * If the timestamp cannot be parsed, the original file is returned unchanged.
     *
     * @return the new File if renamed, or the original [logFile] if no rename occurred.
     */
    @JvmStatic
    fun renameLogFileToLastTimestamp(
        logFile: File,
        dateFormat: DateFormat = DEFAULT_DATE_FORMAT
    ): File {
        val timestamp = getLastLogTimestamp(logFile, dateFormat) ?: return logFile
        // A file with no parent path is returned unchanged.
        val parent = logFile.parentFile ?: return logFile

        val newFile = File(parent, "${timestamp}_track.${logFile.extension}")
        // renameTo returns false on failure, and then the original file is returned.
        return if (logFile.renameTo(newFile)) {
            newFile
        } else {
            logFile
        }
    }

    /**
     * Convenience overload that uses the default timestamp formatter configured
     * to match [BaseFileLogger.DATE_FORMAT].
     */
    @JvmStatic
    fun renameLogFileToLastTimestamp(logFile: File): File {
        return renameLogFileToLastTimestamp(logFile, DEFAULT_DATE_FORMAT)
    }
}
