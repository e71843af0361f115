/*
 * Builds a zip archive from a caller-given file, a generated DeviceInfo.txt, Experience.log when
 * present and DeviceLogger's files, then records it as a document attachment and starts attachment
 * sync. Callers use enqueueWork, which packs three strings into input data that doWork reads back
 * under the same keys. Any exception ends the work with failure and no retry.
 */
package com.alvorix.lanvilin.helper

import android.content.Context
import android.util.Log
import androidx.work.Data
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.alvorix.lanvilin.ExternalDataManager
import com.alvorix.lanvilin.FeedbackMaker
import com.alvorix.lanvilin.core.AppboyHelper
import com.alvorix.lanvilin.db.entity.attachment.DocumentAttachmentEntity
import com.alvorix.lanvilin.db.helper.SimpleDBHelper
import com.alvorix.lanvilin.db.helper.entities.UserDBHelper
import com.alvorix.lanvilin.device.DeviceLogger
import com.alvorix.lanvilin.synchronize.document_sync.DocumentAttachmentSyncService
import com.alvorix.lanvilin.util.DataBaseExporter
import com.alvorix.lanvilin.utils.CrashlyticsUtils
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.FileWriter
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

class ZipHelperWorker(appContext: Context, workerParams: WorkerParameters) : Worker(appContext, workerParams) {

    override fun doWork(): Result {
        try {
            // A missing key makes !! throw, which the catch below turns into Result.failure().
            val zipFileName = inputData.getString(KEY_ZIP_FILE_NAME)!!
            val filePath = inputData.getString(KEY_FILE_PATH)!!
            val userInfo = inputData.getString(KEY_USER_INFO)!!

            val dataExporter = DataBaseExporter(applicationContext)
            dataExporter.exportDB()

            val attachmentsFolder = File(ExternalDataManager.ATTACHMENTS_FOLDER_PATH)
            // mkdir creates only the last folder level, so a missing parent makes the
            // FileOutputStream below throw.
            if (!attachmentsFolder.exists()) {
                attachmentsFolder.mkdir()
            }

            // Plain concatenation adds no separator, so ATTACHMENTS_FOLDER_PATH must end with one
            // for the zip to land inside that folder.
            val zipFolder = ExternalDataManager.ATTACHMENTS_FOLDER_PATH + zipFileName + ExternalDataManager.ZIP_FILE_EXT
            val dest = FileOutputStream(zipFolder)
            val out = ZipOutputStream(BufferedOutputStream(dest))
            val data = ByteArray(BUFFER)

            // Archive entry order follows this list: the caller's file, DeviceInfo.txt,
            // Experience.log if present, then DeviceLogger's files.
            val paths: MutableList<String> = ArrayList()
            paths.add(filePath)
            paths.add(getDeviceInfo(userInfo))

            val deviceLogs = File(ExternalDataManager.APP_FOLDER_PATH + "Experience.log")
            if (deviceLogs.exists()) {
                paths.add(deviceLogs.absolutePath)
            }

            val attachedLogs = attachDeviceLogs(paths)
            for (item in attachedLogs) {
                Log.v("Compress", "Adding: $item")
                val fi = FileInputStream(item)
                val origin = BufferedInputStream(fi, BUFFER)
                // Entries keep only the text after the last slash: /a/b/DeviceInfo.txt gives 4 + 1
                // = 5 and the name DeviceInfo.txt, and a path with no slash gives 0 and keeps its
                // whole text. Two files sharing a base name make putNextEntry throw.
                val lastSlash = item.lastIndexOf("/") + 1
                val zipEntry = ZipEntry(item.substring(lastSlash))
                out.putNextEntry(zipEntry)

                var count: Int
                // Copies up to BUFFER bytes per read and writes only the count actually read,
                // stopping when read returns -1.
                while (origin.read(data, 0, BUFFER).also { count = it } != -1) {
                    out.write(data, 0, count)
                }
                origin.close()
            }
            out.close()

            val user = UserDBHelper.getCurrentUser(applicationContext.contentResolver)
            SimpleDBHelper.insert(applicationContext.contentResolver, DocumentAttachmentEntity(
                "ANDROID_DATABASE",
                "$zipFileName.zip",
                user.uri,
                true
            ))
            DocumentAttachmentSyncService.runSync(applicationContext)

            AppboyHelper.logCustomEventsWithFirebase(applicationContext, "Send database")
        } catch (e: Exception) {
            e.printStackTrace()
            CrashlyticsUtils.logThrowable(e)
            return Result.failure()
        }

        return Result.success()
    }

    private fun getDeviceInfo(infoText: String): String {
        val outputFile = File(ExternalDataManager.APP_FOLDER_PATH, "DeviceInfo.txt")
        if (!outputFile.exists()) {
            outputFile.createNewFile()
        }
        // FileWriter truncates any earlier DeviceInfo.txt, so the file holds only this run's text.
        val writer = FileWriter(outputFile)
        writer.write(FeedbackMaker.makeText(applicationContext, infoText))
        writer.close()
        return outputFile.absolutePath
    }

    private fun attachDeviceLogs(additionalFiles: MutableList<String>): List<String> {
        // A null result adds nothing; the caller's list is extended in place and returned.
        DeviceLogger.getLastFiles()?.forEach {
            additionalFiles.add(it.absolutePath)
        }
        return additionalFiles
    }

    companion object {

        const val BUFFER = 512
        const val KEY_FILE_PATH = "ZipHelperWorker.KEY_FILE_PATH"
        const val KEY_ZIP_FILE_NAME = "ZipHelperWorker.KEY_ZIP_FILE_NAME"
        const val KEY_USER_INFO = "ZipHelperWorker.KEY_USER_INFO"

        @JvmStatic
        fun enqueueWork(filePath: String, zipFileName: String, userInfo: String) {
            val data = Data.Builder()
                    .putString(KEY_FILE_PATH, filePath)
                    .putString(KEY_ZIP_FILE_NAME, zipFileName)
                    .putString(KEY_USER_INFO, userInfo)
                    .build()
            val workRequest = OneTimeWorkRequest.Builder(ZipHelperWorker::class.java)
                    .setInputData(data)
                    .build()
            WorkManager.getInstance().enqueue(workRequest)
        }
    }
}
