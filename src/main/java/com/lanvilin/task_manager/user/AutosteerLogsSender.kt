/*
 * Gathers the files in the app folder whose names contain the autosteer marker, sums their sizes,
 * and uploads that same set as one batch. calculateLogsSize fills logsList, which
 * sendAutosteerLogs then reads, so the size must be computed first or nothing is sent. An upload
 * that reports a nonzero total, with messages shown, rebuilds the list.
 */
package com.lanvilin.task_manager.user

import android.content.Context
import android.widget.Toast
import com.lanvilin.nmealogger.MultipleUploadResultListener
import com.lanvilin.nmealogger.sender.LogFileSender
import com.alvorix.lanvilin.ExternalDataManager
import com.alvorix.lanvilin.MessageToast
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.lanviLinSettings
import java.io.File

internal class AutosteerLogsSender {

    /**
     * Stays null until calculateLogsSize runs, and is null again whenever the folder cannot be
     * listed, which sendAutosteerLogs treats as nothing to send.
     */
    var logsList: Array<File>? = null
        private set

    fun calculateLogsSize(): Long {
        // Only direct children of the folder are checked, and the name match is case-sensitive.
        logsList =
            File(ExternalDataManager.APP_FOLDER_PATH).listFiles { _: File?, s: String ->
                s.contains(
                    AutosteerLogsStatusViewModel.IMPORTANT_FILE_NAME_PART
                )
            }
        var fileSizeSum = 0L
        logsList?.forEach { file -> fileSizeSum += file.length() }
        return fileSizeSum
    }

    fun sendAutosteerLogs(context: Context, isShowMessage: Boolean = true) {
        logsList?.let { logs ->
            if (logs.isNotEmpty()) {
                val logSender = LogFileSender.getInstance(context)
                val resultListener = object : MultipleUploadResultListener {
                    override fun onResult(uploaded: Int, from: Int, throwable: Throwable?) {
                        // With messages off, the list is also not rebuilt after the upload.
                        if (!isShowMessage) return
                        when {
                            throwable != null -> Toast.makeText(
                                context,
                                throwable.message,
                                Toast.LENGTH_SHORT
                            ).show()
                            // Any nonzero total counts as done, whatever the uploaded count, and
                            // the list is then rebuilt.
                            from != 0 -> {
                                MessageToast.showToastInfo(
                                    context,
                                    context.getString(R.string.common_done),
                                    Toast.LENGTH_SHORT
                                )
                                calculateLogsSize()
                            }
                            else -> MessageToast.showToastInfo(
                                context,
                                "Send from = $from - Files count: ${logsList?.size}"
                            )
                        }
                    }
                }
                logSender.sendMultipleFiles(
                    logs, resultListener,
                    "Autosteer/" + lanviLinSettings.getEmail().substringBefore(
                        "@", lanviLinSettings.getEmail()
                    ),
                    true
                )
            }
        }
    }
}
