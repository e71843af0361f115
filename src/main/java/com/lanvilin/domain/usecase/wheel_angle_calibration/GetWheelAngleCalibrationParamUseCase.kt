/*
 * Loads the stored wheel calibration and converts it to a WheelCalibrationEntity. A missing
 * repository and a failed read both end in a failed Result.
 */
package com.lanvilin.domain.usecase.wheel_angle_calibration

import com.lanvilin.domain.common.extention.failure
import com.lanvilin.domain.common.extention.success
import com.lanvilin.domain.entity.wheel.WheelCalibrationEntity
import com.lanvilin.domain.mapper.toWheelCalibrationEntity
import com.lanvilin.domain.repository.wheel_angle.WheelCalibrationRepositoryProvider
import com.lanvilin.domain.usecase.base.UseCase

class GetWheelAngleCalibrationParamUseCase(
    private val wheelCalibrationRepositoryProvider: WheelCalibrationRepositoryProvider
) : UseCase<WheelCalibrationEntity, Unit>() {

    override suspend fun run(params: Unit): Result<WheelCalibrationEntity> {
        val repository = wheelCalibrationRepositoryProvider.getWheelCalibrationRepository()
            ?: return failure(NullPointerException())
        // getOrNull drops the original exception, so a failed read and a null calibration both
        // come out as a bare NullPointerException.
        val calibration = repository.getCalibration().getOrNull()
            ?: return failure(NullPointerException())
        return calibration.toWheelCalibrationEntity().success()
    }
}
