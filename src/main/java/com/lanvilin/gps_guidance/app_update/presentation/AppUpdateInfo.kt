/*
 * Pairs a nullable version name and a current version with an optional APK URL.
 */
package com.lanvilin.gps_guidance.app_update.presentation

data class AppUpdateInfo(
    val versionName: String?,
    val currentVersion: String,
    val apkUrl: String? = null
)
