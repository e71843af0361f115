/*
 * Forwards track parameters to AppBoyHelperRepository for logging and wraps the repository's
 * return as a successful result.
 */
package com.lanvilin.gps_guidance.domain.usecase.logger

import com.lanvilin.domain.common.extention.success
import com.lanvilin.domain.usecase.base.UseCase
import com.lanvilin.gps_guidance.domain.entity.LogTrackParamsEntity
import com.lanvilin.gps_guidance.domain.repository.AppBoyHelperRepository

class LogTrackParamsUseCase(
    private val appBoyHelperRepository: AppBoyHelperRepository
) : UseCase<Unit, LogTrackParamsEntity>() {
    /**
     * Each call logs exactly once, so callers decide how often track parameters are reported.
     */
    override suspend fun run(params: LogTrackParamsEntity) = appBoyHelperRepository.logTrackParams(params).success()
}
