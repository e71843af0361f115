/*
 * Stores bearing compensation parameters in the installation repository and signals completion
 * with a freshly built Complete.
 */
package com.lanvilin.domain.usecase.bearing_calibration

import com.lanvilin.domain.entity.base.Complete
import com.lanvilin.domain.entity.calibration.CompensationParamsEntity
import com.lanvilin.domain.repository.ASBInstallationRepository
import com.lanvilin.domain.usecase.base.UseCase

class SetBearingCalibrationParamsToVehicleProfileUseCase(private val asbInstallationRepository: ASBInstallationRepository) :
    UseCase<Complete, CompensationParamsEntity>() {

    override suspend fun run(params: CompensationParamsEntity): Result<Complete> {
        // Any return value of this setter is ignored.
        asbInstallationRepository.setBearingCalibrationParam(params)
        // Success is reported only once the setter returns without throwing.
        return Result.success(Complete())
    }

}
