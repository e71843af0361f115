/*
 * Runs an Android service that reads a user-picked zip file from a URI, checks its size, and
 * uploads it either as an ISOXML task set or as a prescription map layer for a field. A start
 * intent carries a serializable ZipFileUploadType. handleStartIntent posts a foreground
 * notification, then calls the matching upload method. That method opens the stream on the calling
 * thread, reads it on the IO dispatcher in a coroutine, sends the bytes through a use case,
 * reloads documents on success and stops the service. Progress and outcome go into a single
 * MutableStateFlow that bound clients read through the interface. A STOP_ACTION intent from the
 * notification button cancels the running job and resets the state.
 */
package com.lanvilin.task_manager.prescription_map.upload_service

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationChannelGroup
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Binder
import android.os.Build
import android.os.IBinder
import android.provider.OpenableColumns
import androidx.core.app.NotificationCompat
import com.lanvilin.domain.usecase.value_rate.ISOXmlDocument
import com.lanvilin.domain.usecase.value_rate.PrescriptionDocument
import com.lanvilin.domain.usecase.value_rate.SendISOXmlFileUseCase
import com.lanvilin.domain.usecase.value_rate.SendMapLayerFileUseCase
import com.lanvilin.task_manager.fields.FieldsActivity
import com.lanvilin.task_manager.tasks.TasksActivity
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.db.helper.DBHelper
import com.alvorix.lanvilin.synchronize.document_sync.DocumentLoader
import java.io.ByteArrayOutputStream
import java.io.InputStream
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.alvorix.lanvilin.synchronize.document_sync.SyncCase
import org.koin.android.ext.android.inject
import retrofit2.HttpException

/**
 * Runs at most one upload job at a time, because each upload method cancels the previous
 * uploadingJob before launching a new one. Clients get both the interface and the callback
 * registration through the binder.
 */
class ZipFileUploadService : Service(), ZipFileUploadServiceInterface {
    /**
     * Uses the Main dispatcher so state and notification updates happen on the main thread. With a
     * SupervisorJob, a failed child job does not cancel the scope, and onDestroy cancels the scope
     * as a whole.
     */
    private val serviceInternalScope = CoroutineScope(Dispatchers.Main + SupervisorJob())
    private val sendMapLayerFileUseCase: SendMapLayerFileUseCase by inject()
    private val sendISOXmlFileUseCase: SendISOXmlFileUseCase by inject()
    /**
     * Its channel id must match the channel created in generateForegroundNotification. The builder
     * is shared and mutated by the failure branches, which set the content text before re-posting
     * it.
     */
    val builder = NotificationCompat.Builder(this, "service_channel")
    /**
     * Targets this same service, so tapping the notification's stop action delivers STOP_ACTION to
     * onStartCommand.
     */
    private val stopIntent by lazy {
        Intent(this, this::class.java).apply { action = STOP_ACTION }
    }
    private val stopPendingIntent by lazy {
        // Created lazily, on first use in generateForegroundNotification, with request code 0.
        // FLAG_IMMUTABLE keeps the intent's action fixed.
        PendingIntent.getService(
            this,
            0,
            stopIntent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
    }

    /**
     * Holds InitialStatus until an upload starts and goes back to InitialStatus when the user
     * stops the service.
     */
    private val _uploadingStateFlow = MutableStateFlow<UploadingZipResult>(UploadingZipResult.InitialStatus)

    /**
     * Set through the binder and cleared in onDestroy; the stop branch of onStartCommand calls
     * serviceStoppedByAction on it.
     */
    private var callBackListener: ZipServiceListener? = null
    private var uploadingJob: Job? = null

    private var iconNotification: Bitmap? = null
    /**
     * notification and notificationManager stay null below API 26, because
     * generateForegroundNotification returns before assigning them. All the cancel and notify
     * calls then do nothing through the safe calls.
     */
    internal var notification: Notification? = null
    internal var notificationManager: NotificationManager? = null

    companion object {
        /**
         * Reads in 1 KB chunks, so a 10 MB file takes about 10,240 reads.
         */
        const val BUFFER_SIZE = 1024
        const val MAX_FILE_SIZE = 10 * 1024 * 1024
        const val NOTIFICATION_ID = 2188
        /**
         * The action string for the stop intent; ZIP_UPLOAD_TYPE is the extra key under which the
         * start intent carries the ZipFileUploadType.
         */
        const val STOP_ACTION = "STOP_ACTION"

        const val ZIP_UPLOAD_TYPE = "ZIP_UPLOAD_TYPE"
    }


    /**
     * Each onBind returns a new instance, but every instance points at the same service and writes
     * to the same listener field.
     */
    inner class ZipFileServiceBinder : Binder() {
        fun getService(): ZipFileUploadServiceInterface = this@ZipFileUploadService

        fun setCallback(callback: ZipServiceListener?) {
            callBackListener = callback
        }
    }

    override fun onBind(intent: Intent?): IBinder = ZipFileServiceBinder()

    /**
     * Any intent with a non-null action returns here, and only STOP_ACTION does anything; other
     * actions are ignored. The job is cancelled before the state is reset to InitialStatus.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        intent?.action?.let { action ->
            when (action) {
                STOP_ACTION -> {
                    uploadingJob?.cancel()
                    callBackListener?.serviceStoppedByAction()
                    _uploadingStateFlow.update { UploadingZipResult.InitialStatus }
                    stopSelf()
                    notificationManager?.cancel(NOTIFICATION_ID)
                    notificationManager?.notify(NOTIFICATION_ID, notification)
                }
            }
            return START_NOT_STICKY
        }
        // Handles intents with no action and null redelivered intents. START_NOT_STICKY means a
        // killed service is not restarted to resume an upload.
        handleStartIntent(intent)
        return START_NOT_STICKY
    }

    @Suppress("DEPRECATION")
    private fun handleStartIntent(intent: Intent?) {
        val type = intent?.let {
            // From API 33 the typed overload is used; older versions use the untyped call with a
            // safe cast. A missing extra or one of another class gives null on both paths.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                it.getSerializableExtra(ZIP_UPLOAD_TYPE, ZipFileUploadType::class.java)
            } else {
                it.getSerializableExtra(ZIP_UPLOAD_TYPE) as? ZipFileUploadType
            }
        }
        // The foreground notification is built before the upload starts, so notification and
        // builder are set by the time any completion path re-posts them.
        when (type) {
            is ZipFileUploadType.ISOXml -> {
                generateForegroundNotification(type)
                uploadISOFile(Uri.parse(type.fileUri))
            }

            is ZipFileUploadType.MapLayer -> {
                generateForegroundNotification(type)
                uploadMapLayerFile(Uri.parse(type.fileUri), type.fieldId)
            }

            // With no usable upload type, the service stops at once without starting any upload.
            null -> {
                stopSelf()
                notificationManager?.cancel(NOTIFICATION_ID)
                notificationManager?.notify(NOTIFICATION_ID, notification)
            }
        }
    }

    /**
     * The limit is tested against bytes already buffered, after the current chunk is added;
     * MAX_FILE_SIZE is 10 * 1024 * 1024 = 10,485,760 bytes. A null stream gives CouldNotReadFile,
     * and returning from inside use still closes the stream.
     */
    private fun readZipBody(inputStream: InputStream?): ZipFileReadingResult =
        inputStream?.use { stream ->
            val byteArrayOutputStream = ByteArrayOutputStream()
            val buffer = ByteArray(BUFFER_SIZE)
            var totalBytesRead = 0
            var bytesRead: Int
            while (stream.read(buffer).also { bytesRead = it } != -1) {
                byteArrayOutputStream.write(buffer, 0, bytesRead)
                totalBytesRead += bytesRead
                // The check runs after each chunk is buffered. A file of exactly 10,485,760 bytes
                // passes, but a file of 10,486,000 bytes fails on the chunk that pushes the total
                // past the limit.
                if (totalBytesRead > MAX_FILE_SIZE) {
                    return ZipFileReadingResult.FileIsTooBigForSending
                }
            }
            return ZipFileReadingResult.SuccessRead(byteArrayOutputStream.toByteArray())
        } ?: ZipFileReadingResult.CouldNotReadFile

    /**
     * Looks up the field synchronously on the calling thread before any coroutine starts. The
     * field's uri is later unwrapped with !!, so the entity for fieldId must have a uri.
     */
    private fun uploadMapLayerFile(fileUri: Uri?, fieldId: Int) {
        _uploadingStateFlow.update { UploadingZipResult.Loading }
        val fieldEntity = DBHelper.FIELD_DB_HELPER.getEntity(contentResolver, fieldId.toLong())
        val fieldUri = fieldEntity.uri

        // The stream is opened on the calling thread before the coroutine starts; the file is
        // read on the IO dispatcher inside the job.
        val inputStream = fileUri?.let { uri ->
            try {
                // If opening fails, the error state is set and the method returns before any job
                // is launched, so the previous uploadingJob is left running. A null fileUri gives
                // a null stream without an error here.
                contentResolver.openInputStream(uri)
            } catch (e: Exception) {
                notificationManager?.cancel(NOTIFICATION_ID)
                notificationManager?.notify(NOTIFICATION_ID, notification)
                _uploadingStateFlow.update {
                    UploadingZipResult.Error(
                        getString(R.string.field_map_layer_couldnt_read_file)
                    )
                }
                stopSelf()
                return
            }
        }
        // Falls back to the common prescription map label when the URI is null or getFileName
        // finds no name.
        val displayName = fileUri?.let { getFileName(this, it) }
            ?: getString(R.string.common_prescription_map)

        uploadingJob?.cancel()
        uploadingJob = serviceInternalScope.launch {

            // A null fileUri makes readingResult null, and the when below handles that like
            // CouldNotReadFile.
            val readingResult = fileUri?.let {
                withContext(Dispatchers.IO) { readZipBody(inputStream) }
            }

            val body = when (readingResult) {
                is ZipFileReadingResult.SuccessRead -> readingResult.body
                is ZipFileReadingResult.FileIsTooBigForSending,
                ZipFileReadingResult.CouldNotReadFile,
                null,
                -> {
                    notificationManager?.cancel(NOTIFICATION_ID)
                    notificationManager?.notify(NOTIFICATION_ID, notification)
                    val stringError =
                        if (readingResult is ZipFileReadingResult.FileIsTooBigForSending) {
                            getString(R.string.field_map_layer_fiel_is_too_large_for_sending)
                        } else {
                            getString(R.string.field_map_layer_couldnt_read_file)
                        }
                    _uploadingStateFlow.update {
                        UploadingZipResult.Error(
                            stringError,
                        )
                    }
                    stopSelf()
                    return@launch
                }
            }

            // Sends the field's uri, the display name and the raw zip bytes as one
            // PrescriptionDocument; the call returns a Result that is folded below.
            val result = sendMapLayerFileUseCase(
                PrescriptionDocument(fieldUri!!, displayName, body),
            )

            result.fold(
                onSuccess = { id ->
                    withContext(Dispatchers.IO) {
                        // Reloads all documents on the IO dispatcher before the state changes, so
                        // observers of the success state can read the synced data.
                        DocumentLoader().loadDocuments(this@ZipFileUploadService, SyncCase.ALL)
                    }
                    notificationManager?.cancel(NOTIFICATION_ID)
                    notificationManager?.notify(NOTIFICATION_ID, notification)
                    // A zero id means the layer doesn't overlap the field; a non-numeric id counts as success
                    val isSuccess = runCatching { id.toInt() != 0 }.getOrDefault(true)
                    _uploadingStateFlow.update {
                        // With id "15", toInt gives 15, so the result is success. With "0" the
                        // result is the non-overlap error. With "abc", toInt throws, runCatching
                        // returns the default true, and the result is success with that id as the
                        // message.
                        if (isSuccess) {
                            UploadingZipResult.Success.PrescriptionMapUploaded(
                                msg = id
                            )
                        } else {
                            UploadingZipResult.Error(
                                getString(R.string.field_map_llayer_geometry_is_not_overlaping),
                            )
                        }
                    }
                    stopSelf()
                },
                onFailure = { error ->
                    val errorMessage = runCatching {
                        (error as? HttpException)
                            ?.takeIf { it.code() == 400 }
                            ?.response()
                            ?.errorBody()
                            ?.string()
                            ?: getString(R.string.field_map_layer_download_failed_message)
                    }.getOrDefault(
                        getString(R.string.field_map_layer_download_failed_message)
                    )

                    builder.setContentText(errorMessage)
                    notificationManager?.cancel(NOTIFICATION_ID)
                    notificationManager?.notify(NOTIFICATION_ID, builder.build())

                    _uploadingStateFlow.update {
                        // errorMessage is the server's error body text for an HTTP 400. Any other
                        // failure, a missing body, or an exception while reading the body falls
                        // back to the generic upload-failed string. The notification shows the
                        // bare message, while the state wraps it in the error placeholder string.
                        UploadingZipResult.Error(
                            getString(R.string.common_error_placeholder, errorMessage),
                        )
                    }
                    stopSelf()
                }
            )
        }
    }

    /**
     * Follows the same open, read, send and report sequence as the map layer upload, but needs no
     * field lookup and gets back a collection of imported tasks.
     */
    private fun uploadISOFile(fileUri: Uri?) {
        _uploadingStateFlow.update { UploadingZipResult.Loading }

        val inputStream = fileUri?.let { uri ->
            try {
                contentResolver.openInputStream(uri)
            } catch (e: Exception) {
                notificationManager?.cancel(NOTIFICATION_ID)
                notificationManager?.notify(NOTIFICATION_ID, notification)
                _uploadingStateFlow.update {
                    UploadingZipResult.Error(
                        getString(R.string.field_map_layer_couldnt_read_file)
                    )
                }
                stopSelf()
                return
            }
        }
        val displayName = fileUri?.let { getFileName(this, it) }
            ?: getString(R.string.common_prescription_map)

        uploadingJob?.cancel()
        uploadingJob = serviceInternalScope.launch {
            val readingResult = fileUri?.let {
                withContext(Dispatchers.IO) { readZipBody(inputStream) }
            }

            val body = when (readingResult) {
                is ZipFileReadingResult.SuccessRead -> readingResult.body
                is ZipFileReadingResult.FileIsTooBigForSending,
                ZipFileReadingResult.CouldNotReadFile,
                null,
                -> {
                    notificationManager?.cancel(NOTIFICATION_ID)
                    notificationManager?.notify(NOTIFICATION_ID, notification)
                    val stringError =
                        if (readingResult is ZipFileReadingResult.FileIsTooBigForSending) {
                            getString(R.string.field_map_layer_fiel_is_too_large_for_sending)
                        } else {
                            getString(R.string.field_map_layer_couldnt_read_file)
                        }
                    _uploadingStateFlow.update {
                        UploadingZipResult.Error(
                            stringError,
                        )
                    }
                    stopSelf()
                    return@launch
                }
            }

            // The document holds only the display name and the bytes; no field is attached for
            // ISOXML.
            val result = sendISOXmlFileUseCase(ISOXmlDocument(displayName, body))

            result.fold(
                onSuccess = { data ->
                    withContext(Dispatchers.IO) {
                        DocumentLoader().loadDocuments(this@ZipFileUploadService, SyncCase.ALL)
                    }
                    notificationManager?.cancel(NOTIFICATION_ID)
                    notificationManager?.notify(NOTIFICATION_ID, notification)

                    _uploadingStateFlow.update {
                        // With 3 imported tasks, "3" fills the isoxml_was_imported string, and the
                        // tasks are passed along as a list.
                        UploadingZipResult.Success.ISOXmlUploaded(
                            msg = getString(R.string.isoxml_was_imported, data.size.toString()),
                            tasks = data.toList()
                        )
                    }
                    stopSelf()
                },
                onFailure = { _ ->
                    val errorMessage = getString(R.string.field_map_layer_download_failed_message)
                    builder.setContentText(errorMessage)
                    notificationManager?.cancel(NOTIFICATION_ID)
                    notificationManager?.notify(NOTIFICATION_ID, builder.build())

                    _uploadingStateFlow.update {
                        // The failure's cause is ignored here; every ISOXML failure shows the same
                        // generic message.
                        UploadingZipResult.Error(
                            getString(R.string.common_error_placeholder, errorMessage),
                        )
                    }
                    stopSelf()
                }
            )
        }
    }

    /**
     * Below API 26 no channel is created and startForeground is never called, so the upload runs
     * as an ordinary started service.
     */
    private fun generateForegroundNotification(uploadType: ZipFileUploadType) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return
        }
        val intentActivity = when (uploadType) {
            is ZipFileUploadType.ISOXml -> {
                Intent(this, TasksActivity::class.java)
            }

            is ZipFileUploadType.MapLayer -> {
                // Tapping the notification opens FieldsActivity with the field id under
                // EXTRA_FIELD_ID; for ISOXML it opens TasksActivity with no extras.
                Intent(this, FieldsActivity::class.java).also { intent ->
                    intent.putExtra("EXTRA_FIELD_ID", uploadType.fieldId)
                }
            }
        }
        val notificationIntent = PendingIntent.getActivity(
            this,
            0,
            intentActivity,
            PendingIntent.FLAG_IMMUTABLE,
        )
        iconNotification =
            BitmapFactory.decodeResource(resources, R.drawable.ic_upload_48)
        // The manager is fetched once and reused by later uploads and by the completion and stop
        // paths.
        if (notificationManager == null) {
            notificationManager =
                getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        }

        val group = NotificationChannelGroup("chats_group", "Chats")
        notificationManager?.createNotificationChannelGroup(group)
        // The channel id matches the builder's. Calling createNotificationChannel again for an
        // existing id does not change the importance the user already has, so IMPORTANCE_MIN and
        // VISIBILITY_SECRET take effect only when the channel is first created.
        val channel = NotificationChannel(
            "service_channel",
            "Service Notifications",
            NotificationManager.IMPORTANCE_MIN
        )
        channel.enableLights(false)
        channel.lockscreenVisibility = Notification.VISIBILITY_SECRET
        notificationManager?.createNotificationChannel(channel)

        // Shows an indeterminate, ongoing progress notification with a Stop action wired to
        // stopPendingIntent.
        builder.setContentTitle(getString(R.string.field_map_layer_uploading))
            .setTicker(
                resources.getString(com.onesignal.R.string.app_name) + " " + getString(R.string.field_map_layer_uploading)
            )
            .setSmallIcon(R.drawable.ic_upload_48)
            .addAction(R.drawable.ic_stop_sign, getString(R.string.common_stop), stopPendingIntent)
            .setPriority(NotificationCompat.PRIORITY_LOW)
            .setWhen(0)
            .setOnlyAlertOnce(true)
            .setContentIntent(notificationIntent)
            .setOngoing(true)
            .setProgress(0, 0, true)
        builder.setColor(resources.getColor(R.color.grey))

        // The built notification is kept so the completion paths can cancel and re-post it under
        // the same id.
        notification = builder.build()
        startForeground(NOTIFICATION_ID, notification)
    }

    /**
     * For a content URI, reads DISPLAY_NAME from the first row of the query, and
     * getColumnIndexOrThrow throws if that column is missing. For a file URI, returns the last
     * path segment. Any other scheme, an empty cursor or a null cursor gives null.
     */
    fun getFileName(context: Context, uri: Uri): String? {
        var result: String? = null
        if (uri.scheme == "content") {
            context.contentResolver.query(uri, null, null, null, null)
                ?.use { cursor ->
                    result = if (cursor.moveToFirst()) {
                        cursor.getString(cursor.getColumnIndexOrThrow(OpenableColumns.DISPLAY_NAME))
                    } else {
                        null
                    }
                }
        } else if (uri.scheme == "file") {
            result = uri.lastPathSegment
        }
        return result
    }

    /**
     * Cancelling the scope also cancels any child job. cancelAll then clears every notification
     * this app has posted, including one re-posted at the end of an upload.
     */
    override fun onDestroy() {
        super.onDestroy()
        serviceInternalScope.cancel()
        uploadingJob?.cancel()
        callBackListener = null
        notificationManager?.cancelAll()
    }

    /**
     * Exposes the mutable flow as a read-only StateFlow, so only this service can change the
     * upload state.
     */
    override val uploadStateFlow: StateFlow<UploadingZipResult>
        get() = _uploadingStateFlow
}
