/*
 * Acts as the process-wide entry point that queues local document changes and schedules background
 * work through WorkManager. Every offered change enqueues a delayed upload worker under a unique
 * name with REPLACE, so a burst of changes ends in one upload about 10 seconds after the last
 * change. Each send request also enqueues a sync six hours later, and runSync enqueues a one-time
 * full sync. Both use KEEP, so repeated calls do not duplicate or postpone pending work.
 */
package com.alvorix.lanvilin.synchronize.document_sync

import android.content.Context

import androidx.work.Constraints
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.Operation
import androidx.work.WorkManager

import com.alvorix.lanvilin.lanviLinApplication
import com.alvorix.lanvilin.synchronize.document_sync.worker.DocumentSenderWorker
import com.alvorix.lanvilin.synchronize.document_sync.worker.DocumentSyncWorker
import com.alvorix.lanvilin.synchronize.document_sync.worker.ScheduleDocumentSyncWorker

import java.util.concurrent.TimeUnit

import mobi.lanvilin.sync.document.DocumentChange

import org.spatialite.database.SQLiteDatabase

object DocumentSync {

    /**
     * Built lazily from the application context on first use; DocumentSender reads this same
     * queue, so offers and uploads share one instance.
     */
    internal val changesQueue by lazy {
        val context = lanviLinApplication.getInstance() as Context
        DocumentChangesQueue(StorageImpl(context))
    }

    fun offer(documentChange: DocumentChange) {
        changesQueue.offer(documentChange)
        sendDocuments()
    }

    /**
     * This writes the change through the caller's database, but the upload is scheduled right away
     * rather than after that transaction ends.
     */
    fun offerInTransaction(documentChange: DocumentChange, sqLiteDatabase: SQLiteDatabase) {
        changesQueue.offer(documentChange, sqLiteDatabase)
        sendDocuments()
    }

    /**
     * REPLACE cancels any pending upload request, so each call restarts the 10-second delay; the
     * work also waits for a connected network and a battery that is not low.
     */
    fun sendDocuments() {
        val senderWorkRequest = OneTimeWorkRequest.Builder(DocumentSenderWorker::class.java)
                .setInitialDelay(10, TimeUnit.SECONDS)
                .setConstraints(
                        Constraints.Builder()
                                .setRequiresBatteryNotLow(true)
                                .setRequiredNetworkType(NetworkType.CONNECTED)

                                .build())
                .build()

        WorkManager
                .getInstance(lanviLinApplication.getInstance() as Context)
                .enqueueUniqueWork(DocumentSenderWorker::class.java.simpleName, ExistingWorkPolicy.REPLACE, senderWorkRequest)

        scheduleSync()
    }

    /**
     * With KEEP, a scheduled sync that is already pending is left as it is, so frequent calls
     * never push it past its original six hours.
     */
    @JvmStatic
    fun scheduleSync() {
        WorkManager
            .getInstance(lanviLinApplication.getInstance() as Context)
            .enqueueUniqueWork(
                ScheduleDocumentSyncWorker::class.java.simpleName,
                ExistingWorkPolicy.KEEP,
                OneTimeWorkRequest.Builder(ScheduleDocumentSyncWorker::class.java)
                    .setInitialDelay(6, TimeUnit.HOURS)
                    .build()
            )
    }

    /**
     * A pending or running one-time sync is kept rather than duplicated; it syncs case "ALL" and
     * needs only a network, with no battery constraint.
     */
    fun runSync(context: Context): Operation {

        return WorkManager.getInstance(context).enqueueUniqueWork(
                "${DocumentSyncWorker::class.java.simpleName}:one-time",
                ExistingWorkPolicy.KEEP,
                OneTimeWorkRequest.Builder(DocumentSyncWorker::class.java)
                        .setConstraints(
                                Constraints.Builder()
                                        .setRequiredNetworkType(NetworkType.CONNECTED)
                                        .build()
                        )
                        .setInputData(Data.Builder().putString(DocumentSyncWorker.KEY_SYNC_CASE, "ALL").build())
                        .build()
        )
    }

}
