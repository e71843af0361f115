/*
 * Forwards a field boundary measuring offset to AppBoyHelperRepository's
 * logBoundaryFieldMeasuringOffset and wraps its return as success.
 */
package com.lanvilin.gps_guidance.domain.usecase.logger

import com.lanvilin.domain.common.extention.success
import com.lanvilin.domain.entity.vehicle.OffsetPosition
import com.lanvilin.domain.usecase.base.UseCase
import com.lanvilin.gps_guidance.domain.repository.AppBoyHelperRepository

class LogFieldBoundaryMeasuringOffsetUseCase(
    private val appBoyHelperRepository: AppBoyHelperRepository
) : UseCase<Unit, OffsetPosition>() {
    /**
     * Takes the shared vehicle OffsetPosition type rather than a dedicated log entity.
     */
    override suspend fun run(params: OffsetPosition) = appBoyHelperRepository.logBoundaryFieldMeasuringOffset(params).success()
}
