/*
 * Runs a deferred retry of a log file upload through LogFileSender once WorkManager sees a
 * connected network. The enqueue helpers store the file's absolute path plus either a Firebase
 * Storage reference path or a target directory string as input data. doWork reads these back,
 * calls the matching retryFileSend overload and blocks on a latch until a callback sets the
 * result. A stored storage path takes precedence, and the target directory branch runs only when
 * no storage path was stored.
 */
package com.lanvilin.nmealogger.internal

import android.content.Context
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.lanvilin.nmealogger.ResultListener
import com.lanvilin.nmealogger.sender.LogFileSender
import com.google.firebase.storage.FirebaseStorage
import com.google.firebase.storage.StorageReference
import java.io.File
import java.util.concurrent.CountDownLatch

class RetryFileSenderWorker constructor(private val appContext: Context,
                                        workerParams: WorkerParameters) :
        Worker(appContext, workerParams) {
    override fun doWork(): Result {
        // Counted down once by whichever callback fires; waiting on it turns the asynchronous
        // upload outcome into this synchronous return value.
        val latch = CountDownLatch(1)
        // Default if no callback overwrites it; callbacks write it before counting down, and the
        // latch makes that write visible to the waiting thread.
        var result: Result = Result.failure()
        // Without a path there is nothing to send, so the work fails without scheduling a retry.
        val filePath = inputData.getString(ABSOLUTE_PATH_KEY) ?: return Result.failure()
        val file = File(filePath)
        // The cast throws if getInstance returns any other AttachmentSender-like type, since only
        // LogFileSender offers retryFileSend.
        val logFileSender = LogFileSender.getInstance(appContext) as LogFileSender
        // The elvis branch runs only when the storage path key is absent; in that case dirs is
        // null if no target directory was stored either.
        inputData.getString(FIREBASE_STORAGE_PATH_KEY)?.also { storagePath ->
            val storageReference = FirebaseStorage.getInstance().getReference(storagePath)
            logFileSender.retryFileSend(file, object : ResultListener {
                override fun onSuccess() {
                    result = Result.success()
                    latch.countDown()
                }

                override fun onError(throwable: Throwable) {
                    // Errors map to failure rather than retry, so WorkManager does not rerun this
                    // request.
                    result = Result.failure()
                    latch.countDown()
                }
            }, storageReference)
        } ?: inputData.getString(TARGET_DIR_PATH_KEY).also { dirs ->
            logFileSender.retryFileSend(file, object : ResultListener {
                override fun onSuccess() {
                    result = Result.success()
                    latch.countDown()
                }

                override fun onError(throwable: Throwable) {
                    result = Result.failure()
                    latch.countDown()
                }
            }, dirs)
        }
        // Block the worker thread until the upload reports back
        return try {
            // Waits with no timeout, so the worker thread stays blocked until some callback fires.
            latch.await()
            result
        } catch (exception: InterruptedException) {
            // Interruption asks WorkManager to run the work again later instead of failing it.
            Result.retry()
        }
    }

    companion object {
        /**
         * These keys link the enqueue helpers to doWork, so renaming one breaks requests already
         * queued under the old name.
         */
        private const val ABSOLUTE_PATH_KEY = "ABSOLUTE_PATH_KEY"
        private const val TARGET_DIR_PATH_KEY = "TARGET_DIR_PATH_KEY"
        private const val FIREBASE_STORAGE_PATH_KEY = "FIREBASE_STORAGE_PATH_KEY"
        fun enqueueRetryForFile(context: Context,
                                      file: File,
                                      storageReference: StorageReference) {
            // The work runs only while a connected network is available.
            val constraints = Constraints.Builder()
                    .setRequiredNetworkType(NetworkType.CONNECTED)
                    .build()
            val retryWorkRequest = OneTimeWorkRequest.Builder(RetryFileSenderWorker::class.java)
                    .setConstraints(constraints)
                    .setInputData(
                            Data.Builder()
                                    .putString(ABSOLUTE_PATH_KEY, file.absolutePath)
                                    .putString(FIREBASE_STORAGE_PATH_KEY, storageReference.path)
                                    .build()
                    )
                    .build()
            // This is a plain enqueue rather than unique work, so each call adds a separate
            // request, even for the same file.
            WorkManager.getInstance(context).enqueue(retryWorkRequest)
        }

        /**
         * A null targetDir is stored as null and read back as null in doWork, which passes it on
         * unchanged.
         */
        fun enqueueRetryForFile(context: Context, file: File, targetDir: String?) {
            val constraints = Constraints.Builder()
                    .setRequiredNetworkType(NetworkType.CONNECTED)
                    .build()
            val retryWorkRequest = OneTimeWorkRequest.Builder(RetryFileSenderWorker::class.java)
                    .setConstraints(constraints)
                    .setInputData(
                            Data.Builder()
                                    .putString(ABSOLUTE_PATH_KEY, file.absolutePath)
                                    .putString(TARGET_DIR_PATH_KEY, targetDir)
                                    .build()
                    )
                    .build()
            WorkManager.getInstance(context).enqueue(retryWorkRequest)
        }
    }

}
