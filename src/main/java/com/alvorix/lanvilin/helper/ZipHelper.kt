/*
 * Builds diagnostic zip archives and unpacks zip archives read through a content Uri, doing the
 * work on the RxJava io scheduler. zipFile exports the database first. It then gathers the
 * caller's paths, a freshly written device-info file, an optional Experience.log and the latest
 * device logs, and writes them flat into one archive in the attachments folder. Finally it records
 * that archive as a document attachment and starts its sync. Both unzipFile overloads read only
 * top-level entries: one returns each entry's content as a string, the other writes the entries
 * into a destination directory.
 */
package com.alvorix.lanvilin.helper

import android.content.Context
import android.net.Uri
import android.util.Log
import com.alvorix.lanvilin.ExternalDataManager
import com.alvorix.lanvilin.FeedbackMaker
import com.alvorix.lanvilin.core.AppboyHelper
import com.alvorix.lanvilin.db.entity.attachment.DocumentAttachmentEntity
import com.alvorix.lanvilin.db.helper.SimpleDBHelper
import com.alvorix.lanvilin.db.helper.entities.UserDBHelper
import com.alvorix.lanvilin.device.DeviceLogger
import com.alvorix.lanvilin.synchronize.document_sync.DocumentAttachmentSyncWorker
import com.alvorix.lanvilin.util.DataBaseExporter
import com.alvorix.lanvilin.utils.CrashlyticsUtils
import io.reactivex.Single
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.schedulers.Schedulers
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.FileWriter
import java.io.IOException
import java.io.InputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipInputStream
import java.util.zip.ZipOutputStream

object ZipHelper {

    private const val TAG = "ZipHelper"

    /**
     * Chunk size for the copy loops in zipFile and the file-writing unzipFile, and the initial
     * capacity of each ByteArrayOutputStream in the string-returning unzipFile.
     */
    const val BUFFER = 512

    @JvmStatic
    fun zipFile(context: Context, filesPath: List<String>, zipFileName: String, infoText: String) {
        // Fire-and-forget: the call returns at once, and any exception thrown inside the callable
        // goes to onError below, where it is printed and sent to Crashlytics.
        Single.fromCallable {

            DataBaseExporter(context).exportDB()
            val attachmentsDirectory = File(ExternalDataManager.ATTACHMENTS_FOLDER_PATH)
            if (!attachmentsDirectory.exists()) {
                // mkdir creates only the last path level, so the parent folders must already
                // exist.
                attachmentsDirectory.mkdir()
            }

            // Plain concatenation, so the folder constant must end with a separator; for example,
            // a name of "report" gives ATTACHMENTS_FOLDER_PATH + "report" + ZIP_FILE_EXT.
            val zipDatabaseName = ExternalDataManager.ATTACHMENTS_FOLDER_PATH + zipFileName + ExternalDataManager.ZIP_FILE_EXT
            val dest = FileOutputStream(zipDatabaseName)
            val dos = BufferedOutputStream(dest)
            val out = ZipOutputStream(dos)

            val data = ByteArray(BUFFER)

            val files = ArrayList<String>()
            filesPath.forEach { input -> files.add(input) }
            // Archive order is the caller's paths, then the device-info file, then Experience.log
            // if it exists, then the device logs.
            files.add(getDeviceInfo(context, infoText))

            val fileName = "${ExternalDataManager.APP_FOLDER_PATH}Experience.log"
            val log = File(fileName)
            if (log.exists()) {
                files.add(log.absolutePath)
            }

            // The device-log paths are appended to files in place; the returned list is not
            // needed.
            attachDeviceLogs(files)

            try {
                for (i in files.indices) {
                    val path = files[i]
                    Log.v("Compress", "Adding: $path")
                    val bmp: InputStream = FileInputStream(path)
                    // The entry name is the text after the last '/', so "/a/b/x.log" is stored as
                    // "x.log". ZipOutputStream throws on a duplicate entry name, which ends the
                    // loop through the catch below.
                    BufferedInputStream(bmp, BUFFER).use { bmpOrigin ->
                        val zipEntry = ZipEntry(path.substring(path.lastIndexOf("/") + 1))
                        out.putNextEntry(zipEntry)

                        // Each read fills up to 512 bytes of the shared buffer, and only the count
                        // actually read is written; -1 marks the end of the file.
                        var bufferValue = bmpOrigin.read(data, 0, BUFFER)
                        while (bufferValue != -1) {
                            out.write(data, 0, bufferValue)
                            bufferValue = bmpOrigin.read(data, 0, BUFFER)
                        }
                    }
                }
            } catch (e: Exception) {
                // A failure is only logged. The files added so far stay in the archive, and the
                // attachment record and sync below still run.
                Log.e("Compress", "Exception: $e")
            } finally {
                // Closing writes the zip's central directory; without it the archive cannot be
                // read.
                out.close()
            }

            val currentUser = UserDBHelper.getCurrentUser(context.contentResolver)

            SimpleDBHelper.insert(context.contentResolver,
                    DocumentAttachmentEntity("ANDROID_DATABASE", "$zipFileName.zip", currentUser.uri, true)
            )

            // The sync is requested after the insert, so the new attachment row already exists.
            DocumentAttachmentSyncWorker.runSync(context)

            AppboyHelper.logCustomEventsWithFirebase(context, "Send database")

        }
                .subscribeOn(Schedulers.io())
                .subscribe(object : DisposableSingleObserver<Any>() {
                    override fun onSuccess(t: Any) {
                        dispose()
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        CrashlyticsUtils.logThrowable(e)
                        dispose()
                    }
                })
    }

    /**
     * Returns a cold Single with no scheduler set: nothing is read until a subscriber arrives, and
     * the work runs on the subscriber's thread.
     */
    fun unzipFile(context: Context, zipFileUri: Uri): Single<List<String>> {
        return Single.fromCallable {
            val list = mutableListOf<String>()
            var startTime = System.currentTimeMillis()
            context.contentResolver.openInputStream(zipFileUri).use { inputStream ->
                ZipInputStream(inputStream).use { zipInputStream ->
                    var entry = zipInputStream.nextEntry
                    while (entry != null) {
                        // Entries inside sub-directories are skipped
                        when {
                            // On Android File.separator is "/", so this skips both entries in
                            // subfolders and directory entries such as "dir/".
                            entry.name.contains(File.separator) -> Log.w(TAG, "unzipFile()::Ignored directory ${entry.name}")
                            else -> {
                                val bos = ByteArrayOutputStream(BUFFER)
                                // ZipInputStream reports end of stream at the end of the current
                                // entry, so copyTo reads exactly one entry.
                                zipInputStream.copyTo(bos, DEFAULT_BUFFER_SIZE)
                                // The bytes are decoded with the platform default charset.
                                val extractedString = bos.toString()
                                list.add(extractedString)
                                Log.i(TAG, "unzipFile()::Processed file: " + entry.name)
                            }
                        }
                        entry = zipInputStream.nextEntry
                    }
                    zipInputStream.closeEntry()
                }
            }
            Log.d(TAG, "unzipFile()::Took ${System.currentTimeMillis() - startTime} ms")
            list
        }
    }

    /**
     * Fire-and-forget version that writes each top-level entry to destPath + name and only logs
     * the resulting count.
     */
    fun unzipFile(context: Context, zipFileUri: Uri, destPath: String) {
        Single.fromCallable {
            var filesCount = 0
            var startTime = System.currentTimeMillis()
            val dir = File(destPath)
            if (!dir.exists()) {
                dir.mkdir()
            }
            context.contentResolver.openInputStream(zipFileUri).use { inputStream ->
                ZipInputStream(inputStream).use { zipInputStream ->
                    var entry = zipInputStream.nextEntry
                    while (entry != null) {
                        val name = entry.name
                        // Entries inside sub-directories are skipped
                        when {
                            name.contains(File.separator) -> Log.w(TAG, "unzipFile()::Ignored directory $name")
                            else -> {
                                // destPath must end with a separator, as in "/x/out/" + "a.txt".
                                // An existing file with the same name is truncated and
                                // overwritten.
                                BufferedOutputStream(FileOutputStream((destPath + name))).use { outputStream ->
                                    val bytesIn = ByteArray(BUFFER)
                                    var read: Int
                                    while (zipInputStream.read(bytesIn).also { read = it } > 0) {
                                        outputStream.write(bytesIn, 0, read)
                                    }
                                }
                                filesCount++
                                Log.i(TAG, "unzipFile()::Imported file: " + entry.name)
                            }
                        }
                        entry = zipInputStream.nextEntry
                    }
                    zipInputStream.closeEntry()
                }
            }
            Log.d(TAG, "unzipFile()::Took ${System.currentTimeMillis() - startTime} ms")
            filesCount
        }
                .subscribeOn(Schedulers.io())
                .subscribe(object : DisposableSingleObserver<Int>() {
                    override fun onSuccess(filesCount: Int) {
                        // Adds the plural "s" only when the count is above one, so both 0 and 1
                        // log "file".
                        Log.i(TAG, "Imported $filesCount file${if (filesCount > 1) "s" else ""}")
                        dispose()
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        CrashlyticsUtils.logThrowable(e)
                        dispose()
                    }
                })
    }

    /**
     * Writes the feedback text into DeviceInfo.txt in the app folder, replacing any earlier
     * content, and returns its absolute path. An IOException propagates to zipFile's onError.
     */
    @Throws(IOException::class)
    private fun getDeviceInfo(context: Context, infoText: String): String {

        val fileName = "DeviceInfo.txt"
        val file = File(ExternalDataManager.APP_FOLDER_PATH, fileName)
        if (!file.exists()) {
            file.createNewFile()
        }

        val fw = FileWriter(file)
        fw.write(FeedbackMaker.makeText(context, infoText))
        //Close writer
        fw.close()

        return file.absolutePath
    }

    /**
     * Appends the absolute path of each file from DeviceLogger.getLastFiles() to the given list. A
     * null result adds nothing, and the same list is returned.
     */
    private fun attachDeviceLogs(additionalFiles: MutableList<String>): List<String> {
        DeviceLogger.getLastFiles()?.forEach {
            additionalFiles.add(it.absolutePath)
        }
        return additionalFiles
    }
}
