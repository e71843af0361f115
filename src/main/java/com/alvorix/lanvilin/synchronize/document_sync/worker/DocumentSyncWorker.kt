/*
 * doWork reads the sync case from the input data and passes it to DocumentLoader. It turns the
 * outcome into success or a failure with no output data, and logs any exception thrown while
 * loading.
 */
package com.alvorix.lanvilin.synchronize.document_sync.worker

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.alvorix.lanvilin.synchronize.document_sync.DocumentLoader
import com.alvorix.lanvilin.synchronize.document_sync.SyncCase
import com.alvorix.lanvilin.utils.CrashlyticsUtils

/**
 * Loads the server's documents of the input "sync_case" (ALL when absent) into the database
 * (DocumentSync.runSync enqueues it).
 */
class DocumentSyncWorker(appContext: Context, workerParams: WorkerParameters) : Worker(appContext, workerParams) {

    override fun doWork(): Result {
        // The stored name must match a SyncCase constant exactly, because valueOf throws
        // otherwise. This lookup runs before the try block.
        val syncCase = SyncCase.valueOf(inputData.getString(KEY_SYNC_CASE) ?: SyncCase.ALL.name)
        return try {
            DocumentLoader().loadDocuments(applicationContext, syncCase)
            Result.success()
        } catch (e: Exception) {
            CrashlyticsUtils.logThrowable(e)
            Result.failure()
        }
    }

    companion object {
        const val KEY_SYNC_CASE = "sync_case"
    }
}
