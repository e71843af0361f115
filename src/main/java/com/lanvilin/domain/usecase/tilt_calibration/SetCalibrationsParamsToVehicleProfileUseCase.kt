/*
 * Saves tilt compensation parameters into the vehicle profile through ASBInstallationRepository,
 * then reports completion.
 */
package com.lanvilin.domain.usecase.tilt_calibration

import com.lanvilin.domain.entity.base.Complete
import com.lanvilin.domain.entity.calibration.CompensationParamsEntity
import com.lanvilin.domain.repository.ASBInstallationRepository
import com.lanvilin.domain.usecase.base.UseCase

class SetCalibrationsParamsToVehicleProfileUseCase(
    private val asbInstallationRepository: ASBInstallationRepository
) : UseCase<Complete, CompensationParamsEntity>() {
    override suspend fun run(params: CompensationParamsEntity): Result<Complete> {
        // The repository call's return value is not examined; if it throws, the exception leaves
        // run.
        asbInstallationRepository.setTiltCalibrationParam(params)
        // Otherwise success with a new Complete is reported.
        return Result.success(Complete())
    }
}
