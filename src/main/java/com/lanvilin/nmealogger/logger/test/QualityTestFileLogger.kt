package com.lanvilin.nmealogger.logger.test

import android.content.Context
import android.util.Log

import com.lanvilin.nmealogger.internal.LogFolder
import com.lanvilin.nmealogger.logger.BaseFileLogger

import java.io.File
import java.io.IOException

/**
 * Sends JSON strings to the quality-test folder with a .json extension. It overrides writeToFile
 * so that each string is printed through the inherited printWriter on the inherited pool.
 */
class QualityTestFileLogger(context: Context, deviceName: String) : BaseFileLogger(context, deviceName) {

    private val testFolder: File = LogFolder.getQualityTestFolder(context)

    override fun getFolder(): File {
        return testFolder
    }

    fun logQualityTestJSON(json: String) {
        writeToFile(json)
    }

    override fun writeToFile(out: String) {
        // Strings are dropped without any message while the state is not ENABLED.
        if (state === BaseFileLogger.LoggerState.ENABLED) {
            // The write runs on the pool, so this returns before the line is printed. A null pool
            // or printWriter skips the write.
            pool?.execute {
                try {
                    printWriter?.println(out)
                } catch (e: IOException) {
                    Log.e("Exception", "File write failed: $e")
                }
            }
        }
    }

    override fun getFileExt(): String {
        return ".json"
    }
}
