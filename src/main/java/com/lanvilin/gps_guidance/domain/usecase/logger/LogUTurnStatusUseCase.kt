/*
 * Forwards a U-turn status record to AppBoyHelperRepository and wraps the repository's return as a
 * successful result.
 */
package com.lanvilin.gps_guidance.domain.usecase.logger

import com.lanvilin.domain.common.extention.success
import com.lanvilin.domain.usecase.base.UseCase
import com.lanvilin.gps_guidance.domain.entity.LogUTurnStatus
import com.lanvilin.gps_guidance.domain.repository.AppBoyHelperRepository

class LogUTurnStatusUseCase(private val appBoyHelperRepository: AppBoyHelperRepository) :
    UseCase<Unit, LogUTurnStatus>() {
    /**
     * Repository exceptions propagate, and no failure result is built here.
     */
    override suspend fun run(params: LogUTurnStatus) = appBoyHelperRepository.logUTurnStatus(params).success()
}
