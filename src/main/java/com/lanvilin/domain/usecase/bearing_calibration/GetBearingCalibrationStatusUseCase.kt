/*
 * Reads the current heading calibration state from the calibration repository on demand and hands
 * it back as a Result, taking no input.
 */
package com.lanvilin.domain.usecase.bearing_calibration

import com.lanvilin.domain.common.extention.success
import com.lanvilin.domain.entity.heading.HeadingCalibrationEntity
import com.lanvilin.domain.repository.CalibrationBearingRepository
import com.lanvilin.domain.usecase.base.UseCase

/**
 * GetBearingCalibrationStatusUseCase - for get actual calibration state
 */
class GetBearingCalibrationStatusUseCase(val repository: CalibrationBearingRepository) :
    UseCase<HeadingCalibrationEntity, Unit>() {
    override suspend fun run(params: Unit): Result<HeadingCalibrationEntity> {

        // The success extension turns the repository value into the Result that run must return.
        return repository.getCalibrationState().success()
    }

}
