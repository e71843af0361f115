/*
 * Forwards an asymmetric implement status record to AppBoyHelperRepository and wraps whatever the
 * call returns as a successful result.
 */
package com.lanvilin.gps_guidance.domain.usecase.logger

import com.lanvilin.domain.common.extention.success
import com.lanvilin.domain.usecase.base.UseCase
import com.lanvilin.gps_guidance.domain.entity.LogAsymmetricImplementStatus
import com.lanvilin.gps_guidance.domain.repository.AppBoyHelperRepository

class LogAsymmetricImplementStatusUseCase(private val appBoyHelperRepository: AppBoyHelperRepository) :
    UseCase<Unit, LogAsymmetricImplementStatus>() {
    /**
     * No failure result is built here, so an exception from the repository propagates out of run.
     */
    override suspend fun run(params: LogAsymmetricImplementStatus) = appBoyHelperRepository.logAsymmetricImplementStatus(params).success()
}
