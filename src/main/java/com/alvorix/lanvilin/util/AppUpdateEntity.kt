package com.alvorix.lanvilin.util

/**
 * An available app update: its version, release notes and status, and where to download the apk.
 */
data class AppUpdateEntity(
    val versionName: String?,
    val versionCode: Int?,
    val releaseNotes: String?,
    val releaseStatus: String?,
    val apkLink: String?
)
