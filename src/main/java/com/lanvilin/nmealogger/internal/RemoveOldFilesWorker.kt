/*
 * Background job that deletes files at least 30 days old from the four log directories supplied by
 * LogFolder. enqueueSelf registers it as unique periodic work that repeats daily. The KEEP policy
 * leaves an existing schedule untouched, so repeated calls from boot or update broadcasts neither
 * reset nor duplicate it.
 */
package com.lanvilin.nmealogger.internal

import android.content.Context
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import java.io.File
import java.util.Calendar
import java.util.concurrent.TimeUnit

class RemoveOldFilesWorker constructor(appContext: Context, workerParams: WorkerParameters) :
        Worker(appContext, workerParams) {
    override fun doWork(): Result {
        removeOldFiles(LogFolder.getNmeaFolder(applicationContext))
        removeOldFiles(LogFolder.getAutosteerFolder(applicationContext))
        removeOldFiles(LogFolder.getHttpFolder(applicationContext))
        removeOldFiles(LogFolder.getQualityTestFolder(applicationContext))
        // Success is returned whatever the individual delete calls return.
        return Result.success()
    }

    // Deletes files last modified 30 or more days ago
    private fun removeOldFiles(folder: File) {
        // listFiles returns null for a missing or unreadable folder, and the safe call then skips
        // that folder. Only direct children are examined.
        folder.listFiles()?.forEach {
            val currentDate = Calendar.getInstance().time
            val amountOfTime = currentDate.time - it.lastModified()
            // Integer division truncates: a file 29.9 days old gives 29 and is kept, while one
            // 30.2 days old gives 30 and is deleted.
            if (amountOfTime / ONE_DAY_IN_MILLIS >= 30) {
                it.delete()
            }
        }
    }

    companion object {
        /**
         * The L on 1000 makes the final product a Long: 86,400,000 ms.
         */
        const val ONE_DAY_IN_MILLIS = 24 * 60 * 60 * 1000L
        private const val REMOVE_FILES_JOB_ID = "RemoveOldFilesWorker"

        fun enqueueSelf(context: Context) {
            val fileDeletionWorkRequest =
                    PeriodicWorkRequest.Builder(RemoveOldFilesWorker::class.java, 1, TimeUnit.DAYS).build()
            WorkManager.getInstance(context)
                    .enqueueUniquePeriodicWork(
                            REMOVE_FILES_JOB_ID,
                            ExistingPeriodicWorkPolicy.KEEP,
                            fileDeletionWorkRequest)
        }

    }
}
