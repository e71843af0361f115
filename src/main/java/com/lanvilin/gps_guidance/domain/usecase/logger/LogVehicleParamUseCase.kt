/*
 * Forwards vehicle parameters to AppBoyHelperRepository's logVehicleParams and wraps its return as
 * a successful result.
 */
package com.lanvilin.gps_guidance.domain.usecase.logger

import com.lanvilin.domain.common.extention.success
import com.lanvilin.domain.usecase.base.UseCase
import com.lanvilin.gps_guidance.domain.entity.LogVehicleParamEntity
import com.lanvilin.gps_guidance.domain.repository.AppBoyHelperRepository

class LogVehicleParamUseCase(
    private val appBoyHelperRepository: AppBoyHelperRepository
) : UseCase<Unit, LogVehicleParamEntity>() {
    /**
     * The params reach the repository unchanged, so no formatting of the logged values is done
     * here.
     */
    override suspend fun run(params: LogVehicleParamEntity) = appBoyHelperRepository.logVehicleParams(params).success()
}
