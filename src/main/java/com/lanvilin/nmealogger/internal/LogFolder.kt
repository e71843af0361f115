/*
 * Resolves the app-private log directories under filesDir and creates each one the first time it
 * is requested. If creation fails, each getter only logs an error and still returns the File, so
 * callers must cope with a directory that is missing.
 */
package com.lanvilin.nmealogger.internal

import android.content.Context
import android.util.Log
import java.io.File

object LogFolder {
    private const val NMEA_LOG_DIR = "NmeaLogs"
    private const val AUTOSTEER_LOG_DIR = "AutosteerLogs"
    private const val HTTP_LOG_DIR = "HttpLogs"

    fun getNmeaFolder(context: Context): File {
        val directory = File(context.filesDir, NMEA_LOG_DIR)
        // exists() is checked first because mkdirs() returns false for a directory that already
        // exists, which would otherwise log a false error.
        if (!directory.exists() && !directory.mkdirs()) {
            Log.e(javaClass.simpleName, "Couldn't create Nmea directory")
        }
        return directory
    }

    fun getAutosteerFolder(context: Context): File {
        val directory = File(context.filesDir, AUTOSTEER_LOG_DIR)
        if (!directory.exists() && !directory.mkdirs()) {
            Log.e(javaClass.simpleName, "Couldn't create Autosteer directory")
        }
        return directory
    }

    fun getHttpFolder(context: Context): File {
        val directory = File(context.filesDir, HTTP_LOG_DIR)
        if (!directory.exists() && !directory.mkdirs()) {
            Log.e(javaClass.simpleName, "Couldn't create HTTP directory")
        }
        return directory
    }

    private const val QUALITY_TEST_LOG_DIR = "QualityTest"

    /**
     * This folder is also swept by the cleanup worker together with the other three.
     */
    fun getQualityTestFolder(context: Context): File {
        val directory = File(context.filesDir, QUALITY_TEST_LOG_DIR)
        if (!directory.exists() && !directory.mkdirs()) {
            Log.e(javaClass.simpleName, "Couldn't create HTTP directory")
        }
        return directory
    }
}
