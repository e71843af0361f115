package com.lanvilin.task_manager.tasks.sync

import android.content.Context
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

        fun scheduleWorker() {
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
