/*
 * Uploads locally stored document attachments to remote storage from a WorkManager background job.
 * The companion enqueues either a one-time run or a periodic run, both under the same network and
 * battery constraints. A process-wide flag makes runSync enqueue only once until that flag is
 * cleared. doWork loads the attachment rows into attachmentList and sends the first one. Each send
 * callback then removes that item, either records the result or re-queues it with a failure count,
 * and sends the new head, so the list is drained one item at a time.
 */
package com.alvorix.lanvilin.synchronize.document_sync

import android.content.Context
import android.util.Log
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.lanvilin.nmealogger.UrlResultListener
import com.lanvilin.nmealogger.attachment.DocumentAttachmentSender
import com.alvorix.lanvilin.db.entity.attachment.DocumentAttachmentEntity
import com.alvorix.lanvilin.db.helper.DBHelper
import com.alvorix.lanvilin.db.helper.SimpleDBHelper
import com.alvorix.lanvilin.db.helper.SynchronizableTable
import com.alvorix.lanvilin.db.helper.TABLES
import com.alvorix.lanvilin.db.helper.entities.UserDBHelper
import com.alvorix.lanvilin.utils.CrashlyticsUtils
import mobi.lanvilin.sync.document.DocumentChange
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

class DocumentAttachmentSyncWorker(
    val context: Context,
    workerParameters: WorkerParameters
) : Worker(context, workerParameters) {

    companion object {
        const val TAG = "DocumentAttachmentSyncWorker"
        private const val UNIQUE_WORK_NAME: String = "DocumentAttachmentSync"
        private const val UNIQUE_ONE_TIME_WORK_NAME: String = "DocumentAttachmentSyncOneTime"
        private const val ATTACHMENT_LOGGER: String = "ATTACH_FIREBASE"
        private const val MAX_FILE_SEND_TRY_COUNT = 5
        private const val DATE_TIME_PATTERN = "yyyy.MM"

        /**
         * Shared by both requests: work runs only while a network is connected and the battery is
         * not low.
         */
        private val constrains: Constraints = Constraints.Builder()
            .setRequiredNetworkType(NetworkType.CONNECTED)
            .setRequiresBatteryNotLow(true)
            .build()

        /**
         * Built lazily once per process and reused by every runSync call; WorkManager starts it no
         * sooner than 10 seconds after it is enqueued.
         */
        private val workRequest: OneTimeWorkRequest by lazy {
            Log.d(ATTACHMENT_LOGGER, "Create WorkManager")
            OneTimeWorkRequest.Builder(DocumentAttachmentSyncWorker::class.java)
                .setInitialDelay(10L, TimeUnit.SECONDS)
                .setConstraints(constrains)
                .addTag(TAG)
                .build()
        }

        /**
         * WorkManager clamps periodic intervals to its own minimum of 15 minutes, so the
         * one-minute value here does not make the job run every minute.
         */
        private val workRequestPeriodic: PeriodicWorkRequest by lazy {
            PeriodicWorkRequest.Builder(
                DocumentAttachmentSyncWorker::class.java,
                1L,
                TimeUnit.MINUTES
            )
                .setConstraints(constrains).addTag(TAG).build()
        }

        /**
         * Held in memory only, so it is false again in a new process. runSync enqueues only while
         * it is false, and it is cleared once doWork or a send callback finds the list empty.
         */
        private var workerAlreadySchedule: Boolean = false

        /**
         * REPLACE cancels any unfinished one-time run with the same unique name and enqueues this
         * one instead.
         */
        @JvmStatic
        fun runSync(context: Context) {
            if (!workerAlreadySchedule) {
                workerAlreadySchedule = true
                Log.d(ATTACHMENT_LOGGER, "RUN!!!!")
                WorkManager.getInstance(context)
                    .enqueueUniqueWork(
                        UNIQUE_ONE_TIME_WORK_NAME,
                        ExistingWorkPolicy.REPLACE,
                        workRequest
                    )
            }
        }

        /**
         * UPDATE keeps existing periodic work with this name and applies this request's
         * specification to it, instead of cancelling it.
         */
        @JvmStatic
        fun scheduleSync(context: Context) {
            Log.d(ATTACHMENT_LOGGER, "RUN SCHEDULE!!!!")
            WorkManager.getInstance(context)
                .enqueueUniquePeriodicWork(
                    UNIQUE_WORK_NAME,
                    ExistingPeriodicWorkPolicy.UPDATE,
                    workRequestPeriodic
                )
        }
    }

    /**
     * Replaced in doWork; the send callbacks remove and re-insert items, and the head of the list
     * is always the next one to send.
     */
    var attachmentList = ArrayList<DocumentAttachmentEntity>()
    /**
     * Keyed by the attachment's uri, or by its name when uri is null. The first failure stores 1
     * and later failures count up to MAX_FILE_SEND_TRY_COUNT; a failure that finds the count
     * already at 5 drops the item.
     */
    var notSendAttachment = HashMap<String, Int>()

    /**
     * Yields a four-digit year, a dot and a two-digit month, formatted in the device's default
     * locale.
     */
    private fun getFormattedTimestamp(): String {
        val sdf = SimpleDateFormat(DATE_TIME_PATTERN, Locale.getDefault())
        return sdf.format(Date())
    }

    override fun doWork(): Result {
        Log.d(ATTACHMENT_LOGGER, "Start worker")
        // Stays failure unless the list is empty at one of the checks below; WorkManager treats
        // failure as finished without a retry.
        var result: Result = Result.failure()

        val attachmentsCursor = SimpleDBHelper.query(
            context.contentResolver,
            TABLES.DOCUMENT_ATTACHMENTS,
            SynchronizableTable.URI_COLUMN,
            ""
        )
        attachmentList =
            SimpleDBHelper.getEntityList(attachmentsCursor, DocumentAttachmentEntity.ENTITY_CREATOR)


        Log.d(ATTACHMENT_LOGGER, "Get list of attachments from DB: (size = ${attachmentList.size}) $attachmentList")

        // Only the head is sent here, and later items are chained from the send callbacks. Whether
        // the list is already empty by the next check depends on whether the sender calls back
        // before sendAttachment returns.
        if (attachmentList.size > 0) {
            syncFileToServer(attachmentList.first())
        }
        else {
            Log.d(ATTACHMENT_LOGGER, "Attachments not found")
            result = Result.success()
        }

        // Reached with an empty list either when nothing was found or when every callback finished
        // during the call above; clearing the flag lets runSync enqueue again.
        if (attachmentList.size == 0) {
            Log.d(ATTACHMENT_LOGGER, "All attache sent!!!")
            result = Result.success()
            workerAlreadySchedule = false
        }

        Log.d(ATTACHMENT_LOGGER, "Worker finished")

        return result
    }

    /**
     * Builds the remote path from the current user's login. For login "u", "a_cache.pdf" maps to
     * "clientAttachments/u/cache/a_cache.pdf", while "a.pdf" maps to
     * "clientAttachments/u/<year.month>/a.pdf".
     */
    fun syncFileToServer(attachment: DocumentAttachmentEntity) {
        val user = UserDBHelper.getCurrentUser(context.contentResolver)
        val targetDir: String = if (attachment.name.contains("_cache")) {
            "clientAttachments/${user.login}/cache/${attachment.name}"
        } else {
            "clientAttachments/${user.login}/${getFormattedTimestamp()}/${attachment.name}"
        }

        Log.d(ATTACHMENT_LOGGER, "Create targetDir for ${attachment.name}: $targetDir")

        val file = attachment.file
        Log.d(
            ATTACHMENT_LOGGER,
            "Get file from attachment. Name: ${file.name}, absolute path: ${file.absolutePath}"
        )
        Log.d(ATTACHMENT_LOGGER, "Can read file: ${file.canRead()}")

        val sender = DocumentAttachmentSender.getInstance(context)

        sender.sendAttachment(file, targetDir, object : UrlResultListener {
            // Saves the returned url and the remote path on the entity through both helpers, and
            // offers a creation change to DocumentSync, before moving on.
            override fun onSuccess(url: String) {

                Log.d(TAG, "Successfully sent attachment ${attachment.name + " " + url}")

                attachment.url = url

                attachment.firebaseUri = targetDir

                Log.d(ATTACHMENT_LOGGER, "File url: ${attachment.url}")
                Log.d(ATTACHMENT_LOGGER, "File firebaseUri: ${attachment.firebaseUri}")

                SimpleDBHelper.update(context.contentResolver, attachment)
                DocumentSync.offer(DocumentChange.creation(attachment))
                DBHelper.ATTACHMENT_DB_HELPER.update(context.contentResolver, attachment)

                // Removing the item before reading the head is what advances the chain; the next
                // send is started from inside this callback.
                attachmentList.remove(attachment)

                if (attachmentList.size > 0) {
                    syncFileToServer(attachmentList.first())
                } else {
                    workerAlreadySchedule = false
                }

            }

            // The failed item is re-inserted just before the last element. For example, [A,B,C]
            // with A failing becomes [B,A,C]. With [A,B], it becomes [A,B], so A is retried at
            // once.
            override fun onError(throwable: Throwable) {
                Log.d(TAG, "Error sending attachment: attachment name ${attachment.name}")
                Log.w(TAG, throwable)

                try {
                    attachmentList.remove(attachment)

                    if (notSendAttachment.get(attachment.uri ?: attachment.name) != null) {
                        var count = notSendAttachment.get(attachment.uri ?: attachment.name)!!
                        // Stop re-queueing the attachment once it has reached the retry limit
                        if (count != MAX_FILE_SEND_TRY_COUNT) {
                            count++
                            Log.d(TAG, "Error sending attachment: retry count $count")
                            notSendAttachment[attachment.uri ?: attachment.name] = count
                            attachmentList.add(
                                if (attachmentList.size != 0) attachmentList.size - 1 else 0,
                                attachment
                            )
                        }
                    } else {
                        Log.d(TAG, "Error sending attachment: retry count 1")
                        notSendAttachment[attachment.uri ?: attachment.name] = 1
                        attachmentList.add(
                            if (attachmentList.size != 0) attachmentList.size - 1 else 0,
                            attachment
                        )
                    }

                    if (attachmentList.size > 0) {
                        syncFileToServer(attachmentList.first())
                    } else {
                        workerAlreadySchedule = false
                    }
                } catch (e: Exception) {
                    CrashlyticsUtils.logThrowable(e)
                    return
                }
            }
        })
    }
}
