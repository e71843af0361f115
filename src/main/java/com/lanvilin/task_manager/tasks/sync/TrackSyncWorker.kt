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
import com.lanvilin.gps_guidance.recorder.saver.TrackSaver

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
     * Syncs each track whose uri is empty as the track saver does (TrackSaver.syncTrack): read as
     * GeoJSON, offered as a creation and stored with its new uri. The `!!` throws if the helper
     * returns null, and the work then fails instead of returning success.
     */
    override fun doWork(): Result {
        for (entity in DBHelper.TRACK_DB_HELPER.getEntityWithEmptyUri(context.contentResolver)!!) {
            TrackSaver.syncTrack(context, entity, null)
        }
        return Result.success()
    }
}
