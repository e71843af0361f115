/*
 * Suspending contract: check for a newer APK by version code, then download it into a File.
 */
package com.lanvilin.domain.config

import com.lanvilin.domain.entity.config.ApkConfig

import java.io.File

interface SelriVelApkConfigRepository {
    suspend fun isLatestApkAvailable(versionCode: Int): Result<ApkConfig>
    suspend fun downloadIfHaveApk(apkConfig: ApkConfig): Result<File>
}
