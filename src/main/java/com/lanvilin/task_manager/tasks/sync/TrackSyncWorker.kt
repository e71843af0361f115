package com.lanvilin.task_manager.tasks.sync

import android.content.Context
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.alvorix.lanvilin.db.helper.DBHelper
import com.alvorix.lanvilin.synchronize.document_sync.DocumentSync
import mobi.lanvilin.sync.document.DocumentChange

class TrackSyncWorker(
    private val context: Context,
    workerParameters: WorkerParameters
) : Worker(context, workerParameters) {

    companion object {

        private const val WORK_NAME_ONE_TIME = "TrackSyncWorker:one-time"

        /**
         * Queues one run that offers the tracks not yet sent to the server, as soon as a network
         * is available. A run already queued is kept (KEEP), so calling this on every app start
         * queues at most one.
         */
        fun scheduleWorker(context: Context) {
            val request = OneTimeWorkRequestBuilder<TrackSyncWorker>()
                .setConstraints(
                    Constraints.Builder()
                        .setRequiredNetworkType(NetworkType.CONNECTED)
                        .build()
                )
                .build()
            WorkManager.getInstance(context.applicationContext)
                .enqueueUniqueWork(WORK_NAME_ONE_TIME, ExistingWorkPolicy.KEEP, request)
        }
    }

    /**
     * Queues a creation change for each track entity whose uri is empty. The `!!` throws if the
     * helper returns null, and the work then fails instead of returning success.
     */
    override fun doWork(): Result {
        for (entity in DBHelper.TRACK_DB_HELPER.getEntityWithEmptyUri(context.contentResolver)!!) {
            val change = DocumentChange.creation(entity)
            DocumentSync.offer(change)
        }
        return Result.success()
    }
}
