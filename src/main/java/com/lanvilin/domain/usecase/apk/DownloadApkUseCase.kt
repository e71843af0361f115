/*
 * Use case that hands an ApkConfig to the APK config repository's download call and returns its
 * Result of File unchanged; the ApkConfig from the latest-version check fits this input.
 */
package com.lanvilin.domain.usecase.apk

import com.lanvilin.domain.config.SelriVelApkConfigRepository
import com.lanvilin.domain.entity.config.ApkConfig
import com.lanvilin.domain.usecase.base.UseCase
import java.io.File

class DownloadApkUseCase(
    private val selriVelApkConfigRepository: SelriVelApkConfigRepository,
) : UseCase<File, ApkConfig>() {
    override suspend fun run(params: ApkConfig): Result<File> =
        selriVelApkConfigRepository.downloadIfHaveApk(params)
}
