/*
 * Uploads locally queued document changes to the server and then runs the attachment sync. A
 * companion-level volatile flag, checked without and then with a lock, keeps a second call from
 * running while one is active. The queue is sent in chunks that halve after HTTP or sync-system
 * errors, and sending repeats until the queue is empty. Errors are logged to analytics and crash
 * logging and rethrown as DocumentSyncException or InvalidRefreshToken. The flag is always cleared
 * and the last-sync time stored once sending has started.
 */
package com.alvorix.lanvilin.synchronize.document_sync

import android.content.Context

import com.alvorix.lanvilin.auth.OAuthHelper
import com.alvorix.lanvilin.core.AppboyHelper
import com.alvorix.lanvilin.lanviLinHelper
import com.alvorix.lanvilin.lanviLinSettings
import com.alvorix.lanvilin.helper.NetworkHelper
import com.alvorix.lanvilin.synchronize.document_sync.exception.DocumentSyncException
import com.alvorix.lanvilin.synchronize.document_sync.exception.InvalidRefreshToken
import com.alvorix.lanvilin.utils.CrashlyticsUtils
import com.maximchuk.rest.api.client.http.HttpException

import java.util.Calendar
import java.util.Date
import java.util.concurrent.TimeUnit

import mobi.lanvilin.sync.exception.SyncSystemException

class DocumentSender {


    @Throws(DocumentSyncException::class)
    fun sendDocuments(context: Context) {
        // This unlocked early return skips the auth and network checks when a run is already
        // active; the check under the lock below is needed because two callers can both pass this
        // one.
        if (isDocumentSenderRun) return
        val startSyncDate = Calendar.getInstance().time

        try {
            if (OAuthHelper.getInstance(context).refreshToken == null)
                throw DocumentSyncException("User not authorized: refresh token is null")
            if (!NetworkHelper.isNetworkConnected(context)) {
                throw DocumentSyncException("No connection to the network")
            }
        } catch (e: Exception) {
            logAnalytics(context, startSyncDate, e)
            throw e
        }

        synchronized(DocumentSender) {
            if (isDocumentSenderRun) return
            isDocumentSenderRun = true
        }
        try {
            sendDocumentToServer(context, DocumentSync.changesQueue)
            DocumentAttachmentSyncWorker.runSync(context)
        } catch (e: Exception) {
            CrashlyticsUtils.logThrowable(e)
            logAnalytics(context, startSyncDate, e)
            if (e.toString().contains("invalid_refresh_token")) {
                throw InvalidRefreshToken(e.toString(), e)
            }
            if(e is DocumentSyncException){
               throw e
            }
            throw DocumentSyncException(e.toString(), e)
        } finally {
            // The flag is cleared and LAST_SYNC_DATE_FROM is written even when sending failed.
            isDocumentSenderRun = false
            lanviLinSettings.setPref(lanviLinSettings.LAST_SYNC_DATE_FROM, System.currentTimeMillis())

        }
    }

    // Sends the queued changes and repeats while the queue is not empty
    private fun sendDocumentToServer(context: Context, changesQueue: DocumentChangesQueue) {
        // Each round starts at 32 changes and halves on every HttpException or SyncSystemException
        // (32, 16, 8, 4, 2, 1); a failure at 1 is rethrown. Failing at 32 and 16 but succeeding at
        // 8 sends 8 changes, then the method recurses and starts again at 32.
        var chunkSize = 32
        while (true) {
            try {
                changesQueue.maxSend = chunkSize
                DocumentSyncClientHelper.getClient(context).saveChanges(changesQueue)
                chunkSize = 64
                break
            } catch (e: HttpException) {
                if (chunkSize == 1) throw e
                else chunkSize /= 2
            } catch (e: SyncSystemException) {
                if (chunkSize == 1) {
                    throw e
                } else chunkSize /= 2

            }
        }
        // Recursion ends only when changesQueue.size reaches 0, so each successful saveChanges
        // must remove the changes it sent from the queue.
        if (changesQueue.size != 0) {
            sendDocumentToServer(context, changesQueue)
        }
    }

    /**
     * Only used for failures: the status is fixed to "ERROR", traffic is 0 and the duration is in
     * truncated seconds; unlike the loader, it does not increment a sync counter.
     */
    private fun logAnalytics(context: Context, startSyncDate: Date, e: Exception) {
        val endSyncDate = Calendar.getInstance().time
        val durationMillis = endSyncDate.time - startSyncDate.time
        val durationSecond = TimeUnit.MILLISECONDS.toSeconds(durationMillis)

        AppboyHelper.logParamEventsWithFirebase(context, "Sync",
            "Sync entity" to "To server",
            "Sync start" to lanviLinHelper.getDateTimeFormatUTC().format(startSyncDate),
            "Sync finish" to lanviLinHelper.getDateTimeFormatUTC().format(endSyncDate),
            "Sync duration" to durationSecond,
            "Sync traffic in" to 0,
            "Sync traffic out" to 0,
            "Sync status" to "ERROR",
            "Error message" to e.message
        )
    }

    companion object {
        /**
         * Volatile so that the unlocked read in sendDocuments sees writes made by other threads;
         * being in the companion, the flag is shared by every DocumentSender instance.
         */
        @Volatile
        private var isDocumentSenderRun: Boolean = false
    }
}
