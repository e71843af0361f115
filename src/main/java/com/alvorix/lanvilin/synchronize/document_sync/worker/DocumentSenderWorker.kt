/*
 * WorkManager runs doWork off the main thread. doWork hands the work to DocumentSender and maps
 * the outcome to a Result, whose output data lets an observer tell a lost sign-in apart from any
 * other failure.
 */
package com.alvorix.lanvilin.synchronize.document_sync.worker

import android.content.Context
import androidx.work.Data
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.alvorix.lanvilin.synchronize.document_sync.DocumentSender
import com.alvorix.lanvilin.synchronize.document_sync.exception.InvalidRefreshToken
import com.alvorix.lanvilin.utils.CrashlyticsUtils

/**
 * Sends the queued local changes (DocumentSync.sendDocuments enqueues it). A failure carries
 * "error_code": 0 when the user must sign in again, 1 otherwise.
 */
class DocumentSenderWorker(appContext: Context, workerParams: WorkerParameters) : Worker(appContext, workerParams) {

    override fun doWork(): Result {
        return try {
            DocumentSender().sendDocuments(applicationContext)
            Result.success()
        } catch (e: InvalidRefreshToken) {
            Result.failure(Data.Builder().putInt(KEY_ERROR_CODE, ERROR_AUTH_REQUIRED).build())
        } catch (e: Exception) {
            CrashlyticsUtils.logThrowable(e)
            // A failure Result ends this run of the work; WorkManager does not retry it.
            Result.failure(Data.Builder().putInt(KEY_ERROR_CODE, ERROR_SEND_FAILED).build())
        }
    }

    companion object {
        const val KEY_ERROR_CODE = "error_code"
        const val ERROR_AUTH_REQUIRED = 0
        const val ERROR_SEND_FAILED = 1
    }
}
