/*
 * Writes a throwable's string form to Logcat at error level.
 */
package com.lanvilin.gps_guidance.data_mediators

import android.util.Log

object ExceptionLogger {
    @JvmStatic
    fun logException(tag: String, whereOccurred: String, e: Throwable) {
        Log.e(tag, "$whereOccurred got exception: $e")
    }
}
