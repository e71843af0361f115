/*
 * Downloads server documents for one sync case and stores them locally, returning how many entries
 * were synced. It first checks that a first sync has succeeded, that a refresh token exists and
 * that the network is up, and then gets a sync client. If a case failed last time, it rolls that
 * case back and syncs it again. It then pages documents into DocumentSyncDaoHelper until the
 * helper reports completion, and saves them. A failure stores the case name in settings for the
 * next run, logs analytics and is rethrown as a mapped exception; a database and log upload may
 * follow either way.
 */
package com.alvorix.lanvilin.synchronize.document_sync

import android.content.Context
import android.util.Log

import com.lanvilin.nmealogger.MultipleUploadResultListener
import com.lanvilin.task_manager.user.AutosteerLogsSender
import com.alvorix.lanvilin.FeedbackMaker
import com.alvorix.lanvilin.auth.OAuthHelper
import com.alvorix.lanvilin.core.AppboyHelper
import com.alvorix.lanvilin.db.entity.tasks.operation.ProgressDBHelper
import com.alvorix.lanvilin.db.helper.entities.OrganizationDBHelper
import com.alvorix.lanvilin.lanviLinHelper
import com.alvorix.lanvilin.lanviLinSettings
import com.alvorix.lanvilin.helper.NetworkHelper
import com.alvorix.lanvilin.synchronize.ServerURLHelper
import com.alvorix.lanvilin.synchronize.SyncStatus
import com.alvorix.lanvilin.synchronize.document_sync.exception.CaptivePortalException
import com.alvorix.lanvilin.synchronize.document_sync.exception.DocumentSyncException
import com.alvorix.lanvilin.synchronize.document_sync.exception.InvalidRefreshToken
import com.alvorix.lanvilin.utils.CrashlyticsUtils
import com.maximchuk.rest.api.client.http.HttpException

import java.util.Calendar
import java.util.Date
import java.util.concurrent.TimeUnit

import com.alvorix.lanvilin.synchronize.document_sync.SyncCase
import mobi.lanvilin.client.oauth.IllegalContentTypeException

/**
 * Implements MultipleUploadResultListener only so upload failures reach crash logging through
 * onResult.
 */
class DocumentLoader : MultipleUploadResultListener {

    private val logTag = "DocumentSender"

    /**
     * Returns -1 when no first sync has succeeded yet, otherwise the number of document sync
     * entries (0 when there were none); progress goes to the optional listener.
     */
    @Throws(DocumentSyncException::class)
    fun loadDocuments(context: Context, syncCase: SyncCase, firstSync: Boolean = false, progressListener: LoadDocumentsProgressListener? = null): Int {
        // This exits before any check or analytics, so callers can tell -1 (skipped) apart from 0
        // (synced, nothing new).
        if(! lanviLinSettings.isFirstSyncSuccessful())
            return -1
        val startSyncDate = Calendar.getInstance().time
        val helper = DocumentSyncDaoHelper(context)


        // Precondition failures are logged with 0 documents and rethrown unchanged; they are not
        // recorded as a failed case because no syncing has started.
        try {
            if (OAuthHelper.getInstance(context).refreshToken == null)
                throw DocumentSyncException("User not authorized: refresh token is null")
            if (!NetworkHelper.isNetworkConnected(context)) {
                throw DocumentSyncException("No connection to the network")
            }
        } catch (e: Exception) {
            logAnalytics(context, syncCase, startSyncDate, 0, e)
            throw e
        }

        // This starts as the requested case and is replaced by a rolled-back case name, so a
        // failure records the case that was actually being synced.
        var failedCaseName = syncCase.name
        try {
            val syncCaseName = lanviLinSettings.getPref(lanviLinSettings.ERR_SYNC_CASE_NAME, "")

            val client = DocumentSyncClientHelper.getClient(context)

            Log.d(logTag, "syncCase.name: " + syncCase.name)

            // A stored "false" resets the client's sync state; when the pref is unset, the default
            // "true" skips the reset.
            if(lanviLinSettings.getPref(lanviLinSettings.FIRST_SYNC_POSITIVE_FLAG, "true") == "false"){
                client.resetSyncState()
            }

            // A sync case that failed last time is rolled back and synced again
            val rollbackError = syncCaseName!!.isNotEmpty()

            if (rollbackError) {
                failedCaseName = syncCaseName
                Log.d("rollbackSyncCase", syncCaseName)
                client.rollbackSyncCase(syncCaseName, helper)
            }
            // After a rollback only the failed case is synced, not the requested one. For example,
            // with "TASKS" stored and ALL requested, TASKS is rolled back and synced, and the pref
            // is cleared, so ALL waits for a later call.
            client.syncCase(if (rollbackError) syncCaseName else syncCase.name, helper, false)

            // The maximum is twice the entry count; the paging loop below only reports values in
            // steps of 10, and the listener is then handed to the helper before save.
            progressListener?.setMaxProgress(helper.documentSyncEntries.size * 2)
            Log.d(logTag, "documentSyncEntries.size: " + helper.documentSyncEntries.size)
            if (helper.documentSyncEntries.isNotEmpty()) {
                // The page size of 10 matches the step added to loadedCount, so the reported
                // progress can overshoot: 25 entries give 10, 20 and 30 out of a maximum of 50.
                helper.maxSyncCount = 10
                var loadedCount = 0
                while (!helper.isCompleted) {
                    client.getDocuments(helper)
                    loadedCount += 10
                    progressListener?.onCurrentProgressChanged(loadedCount)
                }

                helper.documentLoadListener = progressListener

                helper.save()

                // For every case except ALL, the "TASK_WORKERS" progress is updated after the
                // save, and only when entries were loaded.
                if (syncCase != SyncCase.ALL) {
                    val resolver = context.contentResolver
                    val progressHelper = ProgressDBHelper("Area", resolver)
                    progressHelper.updateTaskProgress("TASK_WORKERS")
                }
            }

            // The failed-case marker is cleared only on success, so any exception above leaves it
            // set for the next run.
            lanviLinSettings.setPref(lanviLinSettings.ERR_SYNC_CASE_NAME, "")

            progressListener?.onCompleteLoad()

            return helper.documentSyncEntries.size
        } catch (e: Exception) {
            // The checks run in order: IllegalContentTypeException first, then any exception whose
            // text contains "invalid_refresh_token" (including a DocumentSyncException), then
            // plain DocumentSyncException, then HttpException with its error code, and anything
            // else wrapped with the current sync entity.
            CrashlyticsUtils.logThrowable(e)
            // Records the name of the case being synced so the next run rolls it back before syncing.
            lanviLinSettings.setPref(lanviLinSettings.ERR_SYNC_CASE_NAME, failedCaseName)
            // The entry count reported here is however many entries the helper held when the
            // failure happened.
            logAnalytics(context, syncCase, startSyncDate, helper.documentSyncEntries.size, e)
            if (e is IllegalContentTypeException) {
                throw CaptivePortalException()
            } else if (e.toString().contains("invalid_refresh_token")) {
                throw InvalidRefreshToken(e.toString() + "\n" + helper.currentSyncEntity, e)
            } else if (e is DocumentSyncException) {
                Log.d("ERROR_SYNCK",e.toString())

                throw e
            } else if(e is HttpException){

                Log.d("ERROR_SYNCK",e.toString())

                val errorCode = e.errorCode

                throw DocumentSyncException("${errorCode}; ${e.message}")


            }
            else {
                Log.d("ERROR_SYNCK",e.toString())

                throw DocumentSyncException(e.toString() + "\n" + helper.currentSyncEntity, e)
            }
        } finally {
            // Runs after both success and failure of the sync, but not after a failed
            // precondition; errors here are only logged so they never replace the sync exception
            // or the return value.
            try {
                if (DocumentSyncClientHelper.isDbNeeded(context)) {
                    FeedbackMaker(context).sendDatabase()
                    sendDiagnosticLogs(context)
                }
            } catch (e: Exception) {
                CrashlyticsUtils.logThrowable(e)
            }

        }

    }

    /**
     * The duration is truncated to whole seconds (1999 ms gives 1), and status is OK only when no
     * exception is passed; outgoing traffic is always reported as 0.
     */
    private fun logAnalytics(context: Context, syncCase: SyncCase, startSyncDate: Date, documents: Int, exception: Exception?) {

        val endSyncDate = Calendar.getInstance().time
        val durationMillis = endSyncDate.time - startSyncDate.time
        val durationSecond = TimeUnit.MILLISECONDS.toSeconds(durationMillis)

        Log.d(logTag, "durationSec: $durationSecond")

        val error = exception?.toString() ?: ""
        val status = if (exception == null) SyncStatus.OK else SyncStatus.ERROR

        AppboyHelper.logParamEventsWithFirebase(context, "Sync",
                "Sync entity" to syncCase.toString(),
                "Sync start" to lanviLinHelper.getDateTimeFormatUTC().format(startSyncDate),
                "Sync finish" to lanviLinHelper.getDateTimeFormatUTC().format(endSyncDate),
                "Sync duration" to durationSecond,
                "Sync traffic in" to documents,
                "Sync traffic out" to 0,
                "Sync status" to status,
                "Error message" to error,
                "Sync server URL" to ServerURLHelper.getURL(),
                "Organizations count" to OrganizationDBHelper.getCountOrganizations(context.contentResolver)
        )
        // The counter is bumped on every call, so each failed load counts as one sync.
        AppboyHelper.incrementAction(context, "Syncs count")
    }

    /**
     * The log size is calculated before the logs are sent.
     */
    private fun sendDiagnosticLogs(context: Context) {
        val autosteerLogsSender = AutosteerLogsSender()
        autosteerLogsSender.calculateLogsSize()
        autosteerLogsSender.sendAutosteerLogs(context, false)
    }

    /**
     * The upload counts are ignored; only a non-null throwable is recorded.
     */
    override fun onResult(uploaded: Int, from: Int, throwable: Throwable?) {
        throwable?.let {
            CrashlyticsUtils.logThrowable(it)
        }
    }
}
