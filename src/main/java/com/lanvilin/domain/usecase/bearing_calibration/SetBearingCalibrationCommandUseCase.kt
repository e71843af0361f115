/*
 * Sends a heading calibration command to the calibration repository and reports completion,
 * forwarding the command entity unchanged as the use case parameter.
 */
package com.lanvilin.domain.usecase.bearing_calibration

import com.lanvilin.domain.common.extention.success
import com.lanvilin.domain.entity.base.Complete
import com.lanvilin.domain.entity.heading.HeadingCalibrationCommandEntity
import com.lanvilin.domain.repository.CalibrationBearingRepository
import com.lanvilin.domain.usecase.base.UseCase

class SetBearingCalibrationCommandUseCase(val repository: CalibrationBearingRepository) :
    UseCase<Complete, HeadingCalibrationCommandEntity>() {

    /**
     * The success extension wraps the Complete produced by the repository, so the caller receives
     * that value rather than a new one.
     */
    override suspend fun run(params: HeadingCalibrationCommandEntity): Result<Complete> =
        repository.setCalibrationCommand(params).success()
}
