/*
 * Feeds the screens' update and startup state through LiveData, posting each value with postValue
 * so callbacks and coroutines on any thread can publish. checkAvailableVersion is the entry point
 * for updates: it stores the loaded app update in availableUpdate, which downloadNewVersion later
 * reads. A download request therefore does nothing until that check has delivered a release with a
 * link. Work launched in viewModelScope, such as the firmware check, migrations and the agreement
 * lookup, is cancelled when the view model is cleared; the app-update callback and the log upload
 * are not tied to that scope.
 */
package com.lanvilin.gps_guidance.ui.viewmodel

import android.app.Application
import android.app.DownloadManager
import android.net.Uri
import android.os.Environment
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.lanvilin.domain.entity.firmware.CheckFirmwareFlow
import com.lanvilin.domain.entity.firmware.PowerSteerVersionEntity
import com.lanvilin.domain.usecase.firmware.SaveRemindMeLaterFirmwareUseCase
import com.lanvilin.domain.usecase.firmware.UpdateFirmwareVersionUseCase
import com.lanvilin.domain.usecase.implement.ImplementTypesMigrateTo1081VersionUseCase
import com.lanvilin.domain.usecase.vehicle.steer_ready.SyncRefbookVehicleUseCase
import com.lanvilin.gps_guidance.app_update.data.entity.ApkAppUpdateEntity
import com.lanvilin.gps_guidance.app_update.data.entity.ApkDownloadData
import com.lanvilin.gps_guidance.app_update.domain.ApkAppUpdateCallback
import com.lanvilin.gps_guidance.app_update.domain.ApkAppUpdateUseCase
import com.lanvilin.gps_guidance.app_update.presentation.AppUpdateInfo
import com.lanvilin.nmealogger.MultipleUploadResultListener
import com.lanvilin.nmealogger.sender.LogFileSender
import com.alvorix.lanvilin.BuildConfig
import com.alvorix.lanvilin.db.helper.entities.UserDBHelper
import com.alvorix.lanvilin.utils.CrashlyticsUtils
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Startup checks of the guidance screen and the settings: a newer app version, a newer firmware
 * for the steering controller, the ASB beta agreement, data migrations and the NMEA log upload.
 */
class AppVersionCheckViewModel(application: Application) : AndroidViewModel(application), KoinComponent {

    /**
     * Resolved lazily from Koin on first use, not at construction.
     */
    private val apkAppUpdateUseCase: ApkAppUpdateUseCase by inject()
    private val updateFirmwareVersionUseCase: UpdateFirmwareVersionUseCase by inject()
    private val saveRemindMeLaterFirmwareUseCase: SaveRemindMeLaterFirmwareUseCase by inject()
    private val syncRefbookVehicleUseCase: SyncRefbookVehicleUseCase by inject()
    private val implementTypesMigrateTo1081VersionUseCase: ImplementTypesMigrateTo1081VersionUseCase by inject()

    private val newVersionMsgLiveData = MutableLiveData<AppUpdateInfo>()
    private val versionEntity = MutableLiveData<PowerSteerVersionEntity?>()
    private val betaLiveData = MutableLiveData<Boolean>()
    private val appUpdateAvailableLiveData = MutableLiveData<AppUpdateVersion>()
    val apkDownloadDataLiveData = MutableLiveData<ApkDownloadData?>()

    /**
     * The newest released update, kept for downloadNewVersion.
     */
    private var availableUpdate: ApkAppUpdateEntity? = null

    fun getNewVersionMsgLiveData(): LiveData<AppUpdateInfo> = newVersionMsgLiveData

    fun getVersionEntity(): LiveData<PowerSteerVersionEntity?> = versionEntity

    fun getBetaLiveData(): LiveData<Boolean> = betaLiveData

    fun getAppUpdateAvailableLiveData(): LiveData<AppUpdateVersion> = appUpdateAvailableLiveData

    /**
     * Asks for the newest released app version, and for a firmware update of the steering
     * controller the guidance screen should offer.
     */
    fun checkAvailableVersion() {
        apkAppUpdateUseCase.loadApkAppUpdate(object : ApkAppUpdateCallback {
            override fun onApkAppUpdateLoad(apkAppUpdate: ApkAppUpdateEntity?) {
                // Overwritten on every load, including with null, so a later check that finds no
                // release makes downloadNewVersion do nothing.
                availableUpdate = apkAppUpdate
                val newVersionCode = apkAppUpdate?.versionCode?.toLong()
                // Posted on every load, even when nothing was found, in which case both new fields
                // are null.
                appUpdateAvailableLiveData.postValue(
                    AppUpdateVersion(
                        currentVersionCode = BuildConfig.VERSION_CODE.toLong(),
                        currentVersionName = BuildConfig.VERSION_NAME,
                        newVersionCode = newVersionCode,
                        newVersionName = apkAppUpdate?.versionName
                    )
                )
                // Only a strictly newer version code announces an update. With an installed code
                // of 120, a released 121 posts the message, while 120, a lower code or a missing
                // code posts nothing.
                if (apkAppUpdate != null && newVersionCode != null && newVersionCode > BuildConfig.VERSION_CODE) {
                    newVersionMsgLiveData.postValue(
                        AppUpdateInfo(apkAppUpdate.versionName, BuildConfig.VERSION_NAME, apkAppUpdate.apkLink)
                    )
                }
            }
        })
        viewModelScope.launch {
            // Runs independently of the app check above; when the use case fails, versionEntity
            // keeps its previous value.
            updateFirmwareVersionUseCase(CheckFirmwareFlow.NAVIGATION_CHECK).onSuccess {
                versionEntity.postValue(it)
            }
        }
    }

    /**
     * Hands the download of the newest app version to the system download manager.
     */
    fun downloadNewVersion() {
        // Nothing is done until checkAvailableVersion has stored a release with a link.
        val link = availableUpdate?.apkLink ?: return
        val uri = Uri.parse(link)
        // The file name is the link's last path segment, such as app-release.apk for a link ending
        // in that name, or update.apk when the link has none.
        val fileName = uri.lastPathSegment ?: "update.apk"
        val request = DownloadManager.Request(uri)
            .setTitle(fileName)
            .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
            .setDestinationInExternalFilesDir(getApplication(), Environment.DIRECTORY_DOWNLOADS, fileName)
        // Built from the same directory and name as the request's destination, so the posted
        // location points at the file the download writes.
        val target = Uri.fromFile(
            java.io.File(getApplication<Application>().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), fileName)
        )
        // Nothing is enqueued here; the request and the target are only posted on
        // apkDownloadDataLiveData.
        apkDownloadDataLiveData.postValue(ApkDownloadData(target, target, request))
    }

    fun updateSteerReadyVehicleRefbook() {
        viewModelScope.launch { syncRefbookVehicleUseCase(false) }
    }

    fun migrateImplementTypesTo1081() {
        viewModelScope.launch { implementTypesMigrateTo1081VersionUseCase(Unit) }
    }

    /**
     * "Remind me later" for the firmware update.
     */
    fun updateEspImuVersion() {
        viewModelScope.launch { saveRemindMeLaterFirmwareUseCase(Unit) }
    }

    /**
     * Whether the current user agreed to the ASB beta terms.
     */
    fun checkAsbAgreementApproved() {
        viewModelScope.launch {
            // A missing user counts as not agreed. An exception is logged and posts nothing, so
            // observers keep the previous value.
            try {
                val user = UserDBHelper.getCurrentUser(getApplication<Application>().contentResolver)
                betaLiveData.postValue(user?.isASBBetaAgreed(getApplication()) == true)
            } catch (e: Exception) {
                CrashlyticsUtils.logThrowable(e)
            }
        }
    }

    /**
     * Total size of the NMEA and device logs waiting for upload.
     */
    fun nmeaFilesBytesSize(): Long =
        LogFileSender.getInstance(getApplication()).getLogFolderDetails().sumOf { it.totalFilesLength }

    fun syncNmeaFiles() {
        LogFileSender.getInstance(getApplication()).sendAllNmeaFiles(object : MultipleUploadResultListener {
            // Upload counts are ignored; only a reported error is logged.
            override fun onResult(uploaded: Int, from: Int, throwable: Throwable?) {
                throwable?.let { CrashlyticsUtils.logThrowable(it) }
            }
        })
    }

    /**
     * The installed app version and the newest released one, if any.
     */
    data class AppUpdateVersion(
        val currentVersionCode: Long,
        val currentVersionName: String,
        val newVersionCode: Long?,
        val newVersionName: String?,
    )
}
