/*
 * Use case that passes an Int parameter to the APK config repository's latest-version check and
 * returns that repository's Result of ApkConfig unchanged.
 */
package com.lanvilin.domain.usecase.apk

import com.lanvilin.domain.config.SelriVelApkConfigRepository
import com.lanvilin.domain.entity.config.ApkConfig
import com.lanvilin.domain.usecase.base.UseCase

class CheckApkLatestVersionReadyUseCase(
    private val selriVelApkConfigRepository: SelriVelApkConfigRepository,
) : UseCase<ApkConfig, Int>() {
    override suspend fun run(params: Int): Result<ApkConfig> =
        selriVelApkConfigRepository.isLatestApkAvailable(params)
}
