package com.lanvilin.gps_guidance.app_update.data.entity

import android.app.DownloadManager
import android.net.Uri

/**
 * Entity which contains data about downloaded apk file.
 */
data class ApkDownloadData(
    val uriApk: Uri,
    val intentUri: Uri,
    val downloadRequest: DownloadManager.Request
)
