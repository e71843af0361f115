/*
 * Uploads locally stored log files to Firebase Storage and reports the results to caller-supplied
 * listeners, while showing progress in one shared notification. Public send methods pick a local
 * folder or file list, pass through checkAuthenticated, and call sendFile for each file. sendFile
 * streams the file, updates the notification, deletes the file once the upload succeeds, and hands
 * a FirebaseNetworkException to RetryFileSenderWorker. Batch uploads run on a single background
 * thread and block on a CountDownLatch until every file has either succeeded or failed, then post
 * a total count to the main thread. Single-file sends run on the caller's thread and report
 * straight from the upload callbacks.
 */
package com.lanvilin.nmealogger.sender

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.Looper
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.lanvilin.nmealogger.MultipleUploadResultListener
import com.lanvilin.nmealogger.R
import com.lanvilin.nmealogger.ResultListener
import com.lanvilin.nmealogger.internal.LogFolder
import com.lanvilin.nmealogger.internal.RetryFileSenderWorker
import com.google.firebase.FirebaseNetworkException
import com.google.firebase.storage.FirebaseStorage
import com.google.firebase.storage.StorageReference
import java.io.File
import java.io.FileInputStream
import java.util.concurrent.CountDownLatch
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Created only through getInstance, so the executor, the notification builder and the folder
 * handles are shared by every caller.
 */
class LogFileSender private constructor(private val context: Context) : FileSender {
    /**
     * With one thread, batch uploads run one after another: each batch holds this thread on its
     * latch until all its files settle, so the next batch waits its turn.
     */
    private val pool: ExecutorService = Executors.newSingleThreadExecutor()
    /**
     * One builder serves every upload, so concurrent uploads overwrite each other's progress and
     * text, and each notify shows whatever state the builder last held.
     */
    private val builder: NotificationCompat.Builder = NotificationCompat.Builder(context, CHANNEL_ID)
        .apply {
            setContentTitle(context.getString(R.string.send_logs))
            setSmallIcon(android.R.drawable.ic_menu_upload)
            setPriority(NotificationCompat.PRIORITY_LOW)
        }
    private val notificationManagerCompat: NotificationManagerCompat =
        NotificationManagerCompat.from(context)
    private val nmeaFolder: File = LogFolder.getNmeaFolder(context)
    private val asFolder: File = LogFolder.getAutosteerFolder(context)
    private val httpFolder: File = LogFolder.getHttpFolder(context)
    private val qualityTestFolder = LogFolder.getQualityTestFolder(context)
    private val reference: StorageReference = FirebaseStorage.getInstance().reference
    /**
     * Keeps only the last dot-separated segment of the package name, e.g. "a.b.logger" becomes
     * "logger", and this becomes the prefix of every remote path.
     */
    private val packageName = context.applicationContext.packageName.substringAfterLast('.')

    /**
     * Joins the prefix and folder name with no separator, e.g. "logger" + "nmea" gives the
     * top-level remote node "loggernmea".
     */
    private fun logRef(folderName: String) = reference.child(packageName + folderName)

    override fun getLogFolderDetails(): List<FolderDetails> {
        // File counts include only the direct entries, subfolders counted as one each, while sizes
        // are recursive; a folder that cannot be listed (for example after removeAllFiles) reports
        // 0 files.
        return listOf(nmeaFolder, asFolder, httpFolder, qualityTestFolder).map {
            FolderDetails(it.name, it.listFiles()?.size ?: 0, it.folderSize())
        }
    }

    override fun sendAllNmeaFiles(
        multipleUploadResultListener: MultipleUploadResultListener,
        tagDir: String?,
        isShowNotification: Boolean
    ) {
        sendAllFiles(nmeaFolder, multipleUploadResultListener, tagDir, isShowNotification)
    }

    override fun sendLastNmeaFile(
        resultListener: ResultListener,
        tagDir: String?,
        isShowNotification: Boolean
    ) {
        // Runs on the caller's thread rather than the pool and uploads only the newest file in the
        // folder.
        sendLastFile(nmeaFolder, resultListener, tagDir)
    }

    override fun sendAllAutosteerFiles(
        multipleUploadResultListener: MultipleUploadResultListener,
        tagDir: String?,
        isShowNotification: Boolean
    ) {
        sendAllFiles(asFolder, multipleUploadResultListener, tagDir, isShowNotification)
    }

    override fun sendLastAutosteerFile(
        resultListener: ResultListener,
        tagDir: String?,
        isShowNotification: Boolean
    ) {
        sendLastFile(asFolder, resultListener, tagDir)
    }

    override fun sendLastHttpFile(
        resultListener: ResultListener,
        tagDir: String?,
        isShowNotification: Boolean
    ) {
        sendLastFile(httpFolder, resultListener, tagDir)
    }

    override fun sendSingleFile(
        file: File,
        resultListener: ResultListener,
        targetDir: String,
        isShowNotification: Boolean
    ) {
        // The remote path is logRef(targetDir)/file name, without the name-derived segment that
        // getTargetReference adds, and progress is always shown in the notification.
        checkAuthenticated({
            sendFile(
                file,
                resultListener::onSuccess,
                resultListener::onError,
                logRef(targetDir).child(file.name),
                true
            )
        }, {
            resultListener.onError(it)
            checkThrowableAndRetry(it, file, targetDir)
        })
    }

    override fun sendLastQualityTestFile(
        resultListener: ResultListener,
        tagDir: String?,
        isShowNotification: Boolean
    ) {
        sendLastFile(qualityTestFolder, resultListener, tagDir)
    }

    override fun sendMultipleFiles(
        files: Array<File>?,
        multipleUploadResultListener: MultipleUploadResultListener,
        targetDir: String,
        isShowNotification: Boolean
    ) {
        // Clears the previous batch's notification and text so this batch starts from an empty
        // message.
        notificationManagerCompat.cancel(notificationId)
        with(builder) {
            setContentText("")
        }

        checkAuthenticated({
            // The rest runs on the pool thread because latch.await blocks, and the upload
            // callbacks have to run on a different thread to count it down.
            pool.execute {
                if (files != null) {
                    if (files.isEmpty()) {
                        // An empty array and a null array (below) both report 0 of 0 with no
                        // error.
                        sendResultToMainThread(multipleUploadResultListener, 0, 0)
                    } else {
                        val size: Int = files.size
                        var uploadCount = 0
                        var uploadError: Throwable? = null
                        // Each file counts down exactly once, on success or on error, and
                        // sendFile's catch also routes synchronous failures to onError, so await
                        // returns once every file has settled.
                        val latch = CountDownLatch(size)
                        files.forEach { file ->
                            sendFile(
                                file,
                                {
                                    uploadCount += 1
                                    latch.countDown()
                                },
                                {
                                    // Only the most recently reported error is kept, so the
                                    // listener sees at most one throwable even when several files
                                    // fail.
                                    uploadError = it
                                    latch.countDown()
                                },
                                logRef(targetDir).child(file.name),
                                isShowNotification
                            )
                        }
                        latch.await()

                        builder
                            .setContentText(context.getString(R.string.upload_complete))
                            .setWhen(System.currentTimeMillis())
                        if (isShowNotification)
                            notificationManagerCompat.notify(notificationId, builder.build())

                        // uploadCount counts only successful uploads, e.g. 3 of 5 with the last
                        // error when two fail.
                        sendResultToMainThread(
                            multipleUploadResultListener,
                            uploadCount,
                            size,
                            uploadError
                        )
                    }
                } else sendResultToMainThread(multipleUploadResultListener, 0, 0)
            }
        }, {
            multipleUploadResultListener.onResult(0, 0, it)
            files?.forEach { file ->
                checkThrowableAndRetry(it, file, targetDir)
            }
        })
    }

    /**
     * Deletes the folders themselves, not just their contents, so later listFiles calls return
     * null and sendAllFiles then reports 0 of 0.
     */
    override fun removeAllFiles() {
        nmeaFolder.deleteRecursively()
        asFolder.deleteRecursively()
        httpFolder.deleteRecursively()
        qualityTestFolder.deleteRecursively()
    }

    @Suppress("NAME_SHADOWING")
    private fun sendAllFiles(
        folder: File,
        multipleUploadResultListener: MultipleUploadResultListener,
        tagDir: String? = null,
        isShowNotification: Boolean = false
    ) {
        notificationManagerCompat.cancel(notificationId)
        with(builder) {
            setContentText("")
        }

        checkAuthenticated({
            pool.execute {
                // A null listing (missing folder or I/O error) falls through to the elvis branch
                // and reports 0 of 0.
                folder.listFiles()?.let { files ->
                    if (files.isEmpty()) {
                        sendResultToMainThread(multipleUploadResultListener, 0, 0)
                    } else {
                        val size: Int = files.size
                        var uploadCount = 0
                        var uploadError: Throwable? = null

                        // Shows "0 of size" before any upload starts; each success below raises
                        // the first number.
                        builder
                            .setContentText(
                                context.getString(
                                    R.string.upload_from,
                                    uploadCount,
                                    size
                                )
                            )
                            .setWhen(System.currentTimeMillis())
                        if (isShowNotification)
                            notificationManagerCompat.notify(notificationId, builder.build())

                        val latch = CountDownLatch(size)
                        files.forEach { file ->
                            sendFile(file, {
                                uploadCount += 1
                                latch.countDown()

                                with(builder) {
                                    setContentText(
                                        context.getString(
                                            R.string.upload_from,
                                            uploadCount,
                                            size
                                        )
                                    )
                                    setWhen(System.currentTimeMillis())
                                    if (isShowNotification)
                                        notificationManagerCompat.notify(
                                            notificationId,
                                            builder.build()
                                        )
                                }
                            }, {
                                uploadError = it
                                latch.countDown()
                            }, getTargetReference(folder, file, tagDir))
                        }

                        // Blocks the pool thread until every file has reported success or error.
                        latch.await()
                        sendResultToMainThread(
                            multipleUploadResultListener,
                            uploadCount,
                            size,
                            uploadError
                        )
                    }
                } ?: sendResultToMainThread(multipleUploadResultListener, 0, 0)
            }
        }, {
            multipleUploadResultListener.onResult(0, 0, it)
            folder.listFiles()?.forEach { file ->
                checkThrowableAndRetry(it, file, tagDir)
            }
        })
    }

    @Suppress("NAME_SHADOWING")
    private fun sendLastFile(
        folder: File,
        resultListener: ResultListener,
        tagDir: String? = null
    ) {
        checkAuthenticated({
            val files = folder.listFiles()
            // Sorting newest-first by modification time makes firstOrNull the most recently
            // written log.
            if (files != null && files.size > 1) {
                files.sortByDescending(File::lastModified)
            }
            val file = files?.firstOrNull()
            if (files != null && file != null) {
                sendFile(
                    file, resultListener::onSuccess,
                    resultListener::onError,
                    getTargetReference(folder, file, tagDir)
                )
            } else {
                // An empty or unreadable folder is reported as an error, not as a silent no-op.
                resultListener.onError(IllegalStateException(context.getString(R.string.no_files_found)))
            }
        }, { error ->
            resultListener.onError(error)
            val files = folder.listFiles()
            if (files != null && files.size > 1) {
                files.sortByDescending(File::lastModified)
            }
            files?.firstOrNull()?.also {
                checkThrowableAndRetry(
                    error,
                    it,
                    tagDir
                )
            }
        })
    }

    /**
     * Uploads one file to fileRef and calls exactly one of onSuccess or onError, either from the
     * upload's completion listener or from the catch block when setup fails, such as when the file
     * cannot be opened.
     */
    private fun sendFile(
        file: File,
        onSuccess: () -> Unit,
        onError: (Throwable) -> Unit,
        fileRef: StorageReference,
        isShowNotification: Boolean = false
    ) {
        try {
            // Notification channels exist only from API 26 (O), so older devices skip this step
            // and use the builder's channel id unused.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val notificationChannel = NotificationChannel(
                    CHANNEL_ID,
                    "Nmea",
                    NotificationManager.IMPORTANCE_LOW
                )
                notificationManagerCompat.createNotificationChannel(notificationChannel)
            }
            var progress = 0
            builder.setProgress(PROGRESS_MAX, progress, false)
                .setWhen(System.currentTimeMillis())
            if (isShowNotification)
                notificationManagerCompat.notify(notificationId, builder.build())

            val inputStream = FileInputStream(file)
            // Listeners added without an executor run on the main thread, which is why batch
            // callers must wait on the latch from another thread.
            fileRef.putStream(inputStream)
                .addOnProgressListener {
                    val totalProgressSize: Int = file.readBytes().size
                    // Progress is a percentage of PROGRESS_MAX: 512 of 2048 bytes sent gives 0.25
                    // * 100 = 25.
                    progress =
                        (it.bytesTransferred.toDouble() / totalProgressSize * PROGRESS_MAX).toInt()
                    builder.setProgress(PROGRESS_MAX, progress, false)
                        .setWhen(System.currentTimeMillis())
                    if (isShowNotification)
                        notificationManagerCompat.notify(notificationId, builder.build())
                }
                .addOnCompleteListener {
                    if (!it.isSuccessful) {
                        // Only a FirebaseNetworkException schedules a retry to the same reference;
                        // other failures are only reported.
                        checkThrowableAndRetry(it.exception, file, fileRef)
                        with(builder) {
                            setContentText(it.exception?.localizedMessage)
                            setProgress(0, 0, false)
                                .setWhen(System.currentTimeMillis())
                        }
                        // A failed task with no exception is still reported, as an
                        // IllegalStateException with the task_unsuccess text.
                        onError(
                            it.exception ?: IllegalStateException(
                                context.getString(R.string.task_unsuccess)
                            )
                        )
                    } else {
                        with(builder) {
                            setProgress(0, 0, false).setContentText("")
                                .setWhen(System.currentTimeMillis())
                            if (isShowNotification)
                                notificationManagerCompat.notify(notificationId, build())
                        }
                        // The local file is deleted only after a successful upload, so a failed
                        // file stays on disk for a later retry or resend.
                        file.delete()
                        onSuccess()
                    }
                    // This final notify is the only one that posts the failure text set above.
                    builder.setWhen(System.currentTimeMillis())
                    if (isShowNotification)
                        notificationManagerCompat.notify(notificationId, builder.build())
                }
        } catch (e: Exception) {
            onError.invoke(e)
        }
    }

    private fun sendResultToMainThread(
        multipleUploadResultListener: MultipleUploadResultListener,
        uploaded: Int,
        from: Int,
        throwable: Throwable? = null
    ) {
        // Delivers batch results on the main thread, whichever thread calls this.
        Handler(Looper.getMainLooper()).post { multipleUploadResultListener.onResult(uploaded, from, throwable) }
    }

    /**
     * Path is prefix+folder name / base name minus its last TIME_SUFFIX_SIZE characters / optional
     * tagDir / full file name; a 25-character base name leaves a 6-character middle segment, and a
     * blank tagDir is treated as absent.
     */
    private fun getTargetReference(folder: File, file: File, tagDir: String?) =
        with(file) {
            (logRef(folder.name).child(nameWithoutExtension.dropLast(TIME_SUFFIX_SIZE)))
        }.run {
            if (!tagDir.isNullOrBlank()) child(tagDir).child(file.name) else child(file.name)
        }

    /**
     * Runs onSuccess at once on the calling thread and never calls onError.
     */
    private fun checkAuthenticated(onSuccess: () -> Unit, onError: (Throwable) -> Unit) {
        //Skip authentication
        onSuccess.invoke()
    }

    internal fun retryFileSend(
        file: File,
        resultListener: ResultListener,
        targetDir: String? = null
    ) {
        checkAuthenticated({
            sendFile(
                file,
                resultListener::onSuccess,
                resultListener::onError,
                getTargetReference(file.parentFile!!, file, targetDir)
            )
        }, {
            resultListener.onError(it)
            checkThrowableAndRetry(it, file, targetDir)
        })
    }

    /**
     * Resends to a reference that was already resolved, so the file's current folder does not
     * affect the remote path.
     */
    internal fun retryFileSend(
        file: File,
        resultListener: ResultListener,
        reference: StorageReference
    ) {
        checkAuthenticated({
            sendFile(file, resultListener::onSuccess, resultListener::onError, reference)
        }, {
            resultListener.onError(it)
            checkThrowableAndRetry(it, file, reference)
        })
    }

    /**
     * Any other throwable, including null, is ignored and no retry is queued.
     */
    private fun checkThrowableAndRetry(throwable: Throwable?, file: File, targetDir: String?) {
        if (throwable is FirebaseNetworkException)
            RetryFileSenderWorker.enqueueRetryForFile(context, file, targetDir)
    }

    private fun checkThrowableAndRetry(throwable: Throwable?, file: File, reference: StorageReference) {
        if (throwable is FirebaseNetworkException)
            RetryFileSenderWorker.enqueueRetryForFile(context, file, reference)
    }

    /**
     * Sums file lengths recursively through subfolders; a plain file returns its own length, and a
     * folder that cannot be listed counts as 0.
     */
    private fun File.folderSize(): Long {
        return if (this.isDirectory) this.listFiles()?.sumOf {
            if (it.isFile) it.length() else it.folderSize()
        } ?: 0 else this.length()
    }

    companion object {
        private const val CHANNEL_ID = "nmeaLoggerChannel"
        private const val notificationId = 10012
        private const val PROGRESS_MAX = 100
        /**
         * Number of characters dropped from the end of the base file name when getTargetReference
         * builds the middle path segment.
         */
        private const val TIME_SUFFIX_SIZE = 19
        private const val LOGIN = "user@example.com"
        private const val PASSWORD = "<password>"

        @Volatile
        private var instance: FileSender? = null

        /**
         * Double-checked locking with the volatile field creates one instance; the context passed
         * on the first call is kept, and later contexts are ignored.
         */
        fun getInstance(context: Context): FileSender {
            if (instance == null) synchronized(this) {
                if (instance == null) {
                    instance = LogFileSender(context)
                }
            }
            return instance!!
        }
    }
}
