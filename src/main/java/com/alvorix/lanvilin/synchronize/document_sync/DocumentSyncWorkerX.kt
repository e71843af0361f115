/*
 * Loads documents for a SyncCase in a WorkManager worker and reports progress to in-process
 * receivers through local broadcasts. The companion's loadDocuments and cancelLoadDocuments
 * enqueue one-time work whose input data holds an action, the sync case name and a first-sync
 * flag. doWork reads these back and, for the load action, gives DocumentLoader a listener that
 * turns each callback into a broadcast carrying a LoadStatus parcel. Every broadcast uses this
 * class's name as its intent action, so receivers tell start, progress, completion, cancel and
 * error apart by which extra key is present.
 */
package com.alvorix.lanvilin.synchronize.document_sync

import android.content.Context
import android.content.Intent
import android.os.Parcel
import android.os.Parcelable
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.work.Data
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters

@Suppress("JAVA_CLASS_ON_COMPANION")
class DocumentSyncWorkerX(appContext: Context, workerParams: WorkerParameters) : Worker(appContext, workerParams) {
    /**
     * Progress snapshot sent as a parcelable extra; the sync case travels by enum name, and both
     * counts default to 0.
     */
    data class LoadStatus(val syncCase: SyncCase, val maxProgress: Int = 0, val currentProgress: Int = 0) : Parcelable {
        /**
         * Field order here must match the read order in createFromParcel: name, maxProgress, then
         * currentProgress.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.run {
                writeString(syncCase.name)
                writeInt(maxProgress)
                writeInt(currentProgress)
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<LoadStatus> {
                override fun createFromParcel(parcel: Parcel): LoadStatus {
                    return parcel.run {
                        // Arguments are evaluated left to right, so the two readInt calls yield
                        // maxProgress then currentProgress. A null name throws at the non-null
                        // assertion, and a name that matches no SyncCase constant makes valueOf
                        // throw.
                        LoadStatus(SyncCase.valueOf(readString().let { it!! }), readInt(), readInt())
                    }
                }

                override fun newArray(size: Int): Array<LoadStatus?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    override fun doWork(): Result {
        val context = applicationContext

        // A missing sync case ends the work as failure before any broadcast; an unknown name
        // throws from valueOf instead.
        val syncCase = inputData.getString(DATA_SYNC_CASE)?.let { SyncCase.valueOf(it) }
                ?: return Result.failure()
        // An action that matches neither branch, including null, skips both branches and still
        // returns success with no broadcast.
        val action = inputData.getString(DATA_ACTION)

        if (action == ACTION_SYNC_LOAD_DOCUMENTS) {
            //send start progress message
            sendProgressMessage(context, LoadStatus(syncCase = syncCase))

            //Check for unloaded documents
            try {
                // Any exception thrown out of this call is caught below and becomes an error
                // broadcast plus a failed result.
                DocumentLoader().loadDocuments(
                        context,
                        syncCase,
                        inputData.getBoolean(DATA_FIRST_SYNC, false),
                        object : LoadDocumentsProgressListener {
                            // Remembered so later progress and completion messages carry the
                            // total. For example, setMaxProgress(10) followed by
                            // onCurrentProgressChanged(3) sends LoadStatus(syncCase, 10, 3). It
                            // stays 0 if setMaxProgress is never called.
                            private var maxProgress: Int = 0

                            override fun setMaxProgress(maxProgress: Int) {
                                this.maxProgress = maxProgress
                                sendProgressMessage(context, LoadStatus(syncCase = syncCase, maxProgress = maxProgress))
                            }

                            override fun onCurrentProgressChanged(progress: Int) {
                                sendProgressMessage(context, LoadStatus(syncCase = syncCase, maxProgress = maxProgress, currentProgress = progress))
                            }

                            override fun onCompleteLoad() {
                                // The completion status leaves currentProgress at its default of 0
                                // and carries only the remembered maximum.
                                sendCompletedMessage(context, LoadStatus(syncCase = syncCase, maxProgress = maxProgress))
                            }
                        }
                )
            } catch (e: Exception) {
                // The throwable itself is attached as the extra, so receivers get the exception
                // object rather than a message string.
                sendErrorMessage(context, e)
                return Result.failure()
            }

        } else if (action == LOAD_CANCELED_KEY_ID) {
            // This branch only broadcasts a status with both counts at 0; nothing here stops a
            // load that is already running.
            sendCanceledMessage(context, LoadStatus(syncCase))
        }
        return Result.success()
    }

    private fun sendErrorMessage(context: Context, throwable: Throwable) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(
                Intent(DocumentSyncWorkerX::class.java.name)
                        .putExtra(ERROR_KEY_ID, throwable)
        )
    }

    /**
     * Used for the initial start message, whose counts are both 0, as well as for every later
     * progress update.
     */
    private fun sendProgressMessage(context: Context, status: LoadStatus) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(
                Intent(DocumentSyncWorkerX::class.java.name)
                        .putExtra(LOAD_STATUS_KEY_ID, status)
        )
    }

    private fun sendCompletedMessage(context: Context, status: LoadStatus) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(
                Intent(DocumentSyncWorkerX::class.java.name)
                        .putExtra(LOAD_COMPLETED_KEY_ID, status)
        )
    }

    private fun sendCanceledMessage(context: Context, status: LoadStatus) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(
                Intent(DocumentSyncWorkerX::class.java.name)
                        .putExtra(LOAD_CANCELED_KEY_ID, status)
        )
    }

    companion object {
        private const val DATA_SYNC_CASE: String = "data_sync_case"
        private const val DATA_ACTION: String = "data_action"
        private const val DATA_FIRST_SYNC: String = "data_first_sync"

        const val ERROR_KEY_ID: String = "DocumentSyncWorkerX.ERROR_KEY_ID"
        const val LOAD_STATUS_KEY_ID: String = "DocumentSyncWorkerX.LOAD_STATUS_KEY_ID"
        const val LOAD_COMPLETED_KEY_ID: String = "DocumentSyncWorkerX.LOAD_COMPLETED_KEY_ID"
        /**
         * Serves both as the action value for cancel work in the input data and as the extra key
         * of the cancel broadcast.
         */
        const val LOAD_CANCELED_KEY_ID: String = "DocumentSyncService.LOAD_CANCELED_KEY_ID"

        private const val ACTION_SYNC_LOAD_DOCUMENTS: String = "com.alvorix.lanvilin.intent.action.SYNC_LOAD_DOCUMENTS"

        @JvmStatic
        @JvmOverloads
        fun loadDocuments(syncCase: SyncCase, firstSync: Boolean = false) {
            val data = Data.Builder()
                    .put(DATA_ACTION, ACTION_SYNC_LOAD_DOCUMENTS)
                    .put(DATA_SYNC_CASE, syncCase.name)
                    .put(DATA_FIRST_SYNC, firstSync)
                    .build()

            val uploadWorkRequest = OneTimeWorkRequest.Builder(DocumentSyncWorkerX::class.java)
                    .setInputData(data)
                    .build()

            WorkManager.getInstance().enqueue(uploadWorkRequest)
        }

        @JvmStatic
        @JvmOverloads
        fun cancelLoadDocuments(syncCase: SyncCase, firstSync: Boolean = false) {
            val data = Data.Builder()
                    .put(DATA_ACTION, LOAD_CANCELED_KEY_ID)
                    .put(DATA_SYNC_CASE, syncCase.name)
                    .put(DATA_FIRST_SYNC, firstSync)
                    .build()

            val uploadWorkRequest = OneTimeWorkRequest.Builder(DocumentSyncWorkerX::class.java)
                    .setInputData(data)
                    .build()

            WorkManager.getInstance().enqueue(uploadWorkRequest)
        }
    }
}
