package com.lanvilin.gps_guidance.app_update.data.entity

/**
 * Entity which stores data about available updates.
 */
data class ApkAppUpdateEntity(
    val apkLink: String?,
    val versionName: String?,
    val versionCode: Int?,
    val releaseNotes: String?,
    val releaseStatus: String?
)
