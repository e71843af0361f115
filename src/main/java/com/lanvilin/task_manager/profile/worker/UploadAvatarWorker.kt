/*
 * Uploads a locally stored avatar image in a background job. When the upload reports a URL, it
 * writes that URL into the current user's record and queues the change for document sync.
 * syncPhoto is the entry point: it puts the file path into the work input and enqueues one named
 * request that replaces any pending one, so only the latest avatar choice is uploaded. doWork then
 * starts the callback-based send and blocks on a latch until one of the listener callbacks has
 * stored the outcome in result.
 */
package com.lanvilin.task_manager.profile.worker

import android.content.Context
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import com.lanvilin.nmealogger.UrlResultListener
import com.lanvilin.nmealogger.attachment.DocumentAttachmentSender
import com.alvorix.lanvilin.db.helper.entities.UserDBHelper
import com.alvorix.lanvilin.synchronize.document_sync.DocumentSync
import java.io.File
import java.util.concurrent.CountDownLatch
import mobi.lanvilin.sync.document.DocumentChange

class UploadAvatarWorker(
    val context: Context,
    private val workerParameters: WorkerParameters
) : Worker(context, workerParameters) {

    override fun doWork(): Result {
        val curUser = UserDBHelper.getCurrentUser(context.contentResolver)
        // If the input data has no path, the job ends as a failure without calling the sender.
        val photoPath = workerParameters.inputData.getString(PHOTO_PATH_KEY) ?: return Result.failure()
        val file = File(photoPath)
        // The remote path depends only on the user's login, so each upload for the same login
        // targets the same name.
        val attachmentPath = "clientAttachments/${curUser.login}/avatar.png"
        // A latch with count one turns the asynchronous send into the synchronous Result that
        // doWork must return; each callback sets result before counting down.
        val latch = CountDownLatch(1)
        var result = Result.failure()
        DocumentAttachmentSender.getInstance(context)
            .sendAttachment(file, attachmentPath, object : UrlResultListener {
                override fun onSuccess(url: String) {
                    // The change is opened before the fields are edited and closed after the local
                    // update, so the offered change captures the new photo URL and status.
                    val updateDocumentChange = DocumentChange.startModification(curUser)
                    curUser.photoPath = url
                    curUser.status = 2
                    UserDBHelper.updateUser(context.contentResolver, curUser)
                    updateDocumentChange.endModification(curUser)
                    DocumentSync.offer(updateDocumentChange)
                    result = Result.success()
                    latch.countDown()
                }

                override fun onError(throwable: Throwable) {
                    result = Result.failure()
                    latch.countDown()
                }
            })
        try {
            latch.await()
        } catch (e: InterruptedException) {
            return Result.retry()
        }
        return result
    }

    companion object {
        private const val PHOTO_PATH_KEY = "UploadAvatarWorker.PHOTO_PATH_KEY";

        /**
         * Shared by every request from syncPhoto: the work waits for a connected network and for
         * the battery not to be low.
         */
        private val constraints: Constraints = Constraints.Builder()
            .setRequiredNetworkType(NetworkType.CONNECTED)
            .setRequiresBatteryNotLow(true)
            .build()

        fun syncPhoto(context: Context, avatarPath: String) {
            val avatarUpload = OneTimeWorkRequest.Builder(UploadAvatarWorker::class.java)
                .setInputData(workDataOf(PHOTO_PATH_KEY to avatarPath))
                .setConstraints(constraints)
                .build()
            // Under REPLACE, an unfinished earlier request with the same unique name is cancelled
            // before this one is enqueued.
            WorkManager.getInstance(context).enqueueUniqueWork(
                "UploadAvatarWorker",
                ExistingWorkPolicy.REPLACE,
                avatarUpload
            )
        }
    }
}
