/*
 * Forwards a headland status record to AppBoyHelperRepository and wraps the repository's return as
 * a successful result.
 */
package com.lanvilin.gps_guidance.domain.usecase.logger

import com.lanvilin.domain.common.extention.success
import com.lanvilin.domain.usecase.base.UseCase
import com.lanvilin.gps_guidance.domain.entity.LogHeadlandStatus
import com.lanvilin.gps_guidance.domain.repository.AppBoyHelperRepository

class LogHeadLandStatusUseCase(private val appBoyHelperRepository: AppBoyHelperRepository) :
    UseCase<Unit, LogHeadlandStatus>() {
    /**
     * success() is reached only if the repository returns normally; any exception it throws
     * escapes run.
     */
    override suspend fun run(params: LogHeadlandStatus) = appBoyHelperRepository.logHeadlandStatus(params).success()
}
