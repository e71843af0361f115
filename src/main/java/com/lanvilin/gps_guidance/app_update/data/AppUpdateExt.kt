/*
 * Converts an update entity to the util AppUpdateEntity, passing fields positionally with the apk
 * link last.
 */
package com.lanvilin.gps_guidance.app_update.data

import com.lanvilin.gps_guidance.app_update.data.entity.ApkAppUpdateEntity
import com.alvorix.lanvilin.util.AppUpdateEntity

fun ApkAppUpdateEntity.toAppUpdateEntity() = with(this) {
    AppUpdateEntity(versionName, versionCode, releaseNotes, releaseStatus, apkLink)
}
