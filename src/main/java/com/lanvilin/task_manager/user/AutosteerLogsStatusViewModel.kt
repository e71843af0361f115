/*
 * Exposes the autosteer log size as LiveData and forwards uploads to a sender it owns, so
 * sendAutosteerLogs uploads the file list built by the most recent calculateLogsSize call;
 * postValue lets that calculation run off the main thread.
 */
package com.lanvilin.task_manager.user

import android.app.Application
import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.lanvilin.gps_guidance.ui.viewmodel.BaseAndroidViewModel

internal class AutosteerLogsStatusViewModel(application: Application) :
    BaseAndroidViewModel(application) {

    companion object {
        const val IMPORTANT_FILE_NAME_PART = "Autosteer"
    }

    val logsSize: MutableLiveData<Long> = MutableLiveData()

    private val autosteerLogsSender = AutosteerLogsSender()

    fun calculateLogsSize() {
        logsSize.postValue(autosteerLogsSender.calculateLogsSize())
    }

    fun sendAutosteerLogs(context: Context) {
        autosteerLogsSender.sendAutosteerLogs(context)
    }
}
