/*
 * Broadcast receiver that schedules the daily old-file cleanup worker after the device boots or
 * after this app's package is replaced.
 */
package com.lanvilin.nmealogger.internal

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

class AppUpdateBootReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        when (intent?.action) {
            Intent.ACTION_BOOT_COMPLETED,
            Intent.ACTION_MY_PACKAGE_REPLACED -> {
                // A null context skips scheduling, because WorkManager needs a context.
                if (context != null) {
                    println("REMOVE_JOB ACTION_RECEIVED")
                    RemoveOldFilesWorker.enqueueSelf(context)
                }
            }
        }
    }
}
