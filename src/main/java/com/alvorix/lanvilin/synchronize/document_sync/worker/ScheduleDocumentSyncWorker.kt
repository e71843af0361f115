package com.alvorix.lanvilin.synchronize.document_sync.worker

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.alvorix.lanvilin.synchronize.document_sync.DocumentSync

/**
 * The periodic full sync: DocumentSync.scheduleSync delays it six hours, then it starts a full
 * document sync.
 */
class ScheduleDocumentSyncWorker(appContext: Context, workerParams: WorkerParameters) : Worker(appContext, workerParams) {

    override fun doWork(): Result {
        DocumentSync.runSync(applicationContext)
        return Result.success()
    }
}
