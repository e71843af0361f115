/*
 * Forwards premium feature info to AppBoyHelperRepository's logPremiumFeatureParams and returns
 * its result wrapped as success.
 */
package com.lanvilin.gps_guidance.domain.usecase.logger

import com.lanvilin.domain.common.extention.success
import com.lanvilin.domain.usecase.base.UseCase
import com.lanvilin.gps_guidance.domain.entity.LogPremiumFeatureInfoEntity
import com.lanvilin.gps_guidance.domain.repository.AppBoyHelperRepository

class LogPremiumFeatureInfoUseCase(
    private val appBoyHelperRepository: AppBoyHelperRepository
) : UseCase<Unit, LogPremiumFeatureInfoEntity>() {
    /**
     * The entity is passed through unchanged, with no validation or filtering at this layer.
     */
    override suspend fun run(params: LogPremiumFeatureInfoEntity) = appBoyHelperRepository.logPremiumFeatureParams(params).success()
}
