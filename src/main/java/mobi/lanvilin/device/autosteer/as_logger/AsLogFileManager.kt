/*
 * Writes log lines to size-limited part files in a lanviLin folder under the given root.
 * initialize creates the folder and opens part 0, named from the device id and the current minute.
 * Each writeToFile appends a line, deletes the oldest Autosteer_ file once those files together
 * reach the total cap, and rolls to the next part once the current file reaches the part limit.
 * clear flushes and closes the writer.
 */
package mobi.lanvilin.device.autosteer.as_logger

import java.io.BufferedWriter
import java.io.File
import java.io.FileWriter
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * This class provide mechanism to manage log files.
 * Each log file is named like --> Autosteer_DeviceId_Year.Day.Month_Hours.Minutes_PartIndex.log
 */
class AsLogFileManager(rootFolderPath: String, val deviceId: String) {

    companion object {
        private val LOG_FILES_DIR = File.separator + "lanviLin" + File.separator
        private const val FILE_PREFIX = "Autosteer_"
        const val FILE_FORMAT = ".log"
        /**
         * 52,428,800 bytes, which is 50 MiB per part.
         */
        const val MAX_PART_SIZE = 1024 * 1024 * 50
        const val MAX_PART_SIZE_DEBUG = 2091008
        const val MAX_FILES = 10

        /**
         * The part limit in force. Multiplied by MAX_FILES it gives a 524,288,000-byte total cap,
         * which still fits in an Int.
         */
        private val maxPartFileSize: Int = MAX_PART_SIZE
    }

    private lateinit var file: File
    private val logFilesFolder: String = rootFolderPath + LOG_FILES_DIR
    private var folder: File = File(logFilesFolder)

    /**
     * The pattern orders year, day, month, hours and minutes, so two sessions started in the same
     * minute produce the same file name.
     */
    private val dateFormat = SimpleDateFormat("yyyy.dd.MM_HH.mm", Locale.getDefault())
    private var currentFileDate = Date()
    private var partIndex: Int = 0

    private var writer: BufferedWriter? = null

    fun initialize() {
        validateFolder()
        partIndex = 0
        currentFileDate = Date()
        initFile()
    }

    fun clear() {
        releaseWriter()
    }

    fun writeToFile(line: String) {
        // The writer buffers output, so the length checks below count only bytes already flushed
        // and can lag behind what was written.
        writer?.write(line + "\n")
        checkFolderSize()
        checkCurrentPartSize()
    }

    private fun validateFolder() {
        folder = File(logFilesFolder)

        if (!folder.exists()) {
            folder.mkdirs()
        }
    }

    private fun initFile() {
        // For device id A1 and part 0 the name is Autosteer_A1_, then the formatted minute, then
        // _0.log.
        val userNameSuffix = FILE_PREFIX + deviceId + "_" + dateFormat.format(currentFileDate) + "_" + partIndex + FILE_FORMAT
        file = File(logFilesFolder + userNameSuffix)

        if (!file.exists()) {
            file.createNewFile()
        } else {
            // Only reached when a log with the same name was created within the same minute
            checkCurrentPartSize()
        }

        initWriter()
    }

    private fun checkCurrentPartSize() {
        if (file.length() < maxPartFileSize) {
            return
        }

        // Rolling calls initFile again, which reruns this check if that part also exists. This
        // keeps incrementing until it finds a part below the limit.
        partIndex++
        initFile()
    }

    private fun checkFolderSize() {
        // Only files with the Autosteer_ prefix count toward the cap, including the one being
        // written.
        val files = folder.listFiles { _, name -> name?.startsWith(FILE_PREFIX) ?: false }

        var size: Long = 0
        for (file in files) {
            size += file.length()
        }

        if (size < (maxPartFileSize * MAX_FILES)) {
            return
        }

        // Remove the oldest log file
        if (files.size > 1) {
            files.sortBy { it.lastModified() }
        }

        // Only one file, the least recently modified, is removed per write, even if the total
        // remains above the cap.
        files[0].delete()
    }

    private fun initWriter() {
        if (writer != null) {
            releaseWriter()
        }

        // Append mode lets a reopened file with an existing name continue where it ended instead
        // of being truncated.
        writer = BufferedWriter(FileWriter(file, true))
    }

    private fun releaseWriter() {
        writer?.flush()
        writer?.close()
        writer = null
    }
}
