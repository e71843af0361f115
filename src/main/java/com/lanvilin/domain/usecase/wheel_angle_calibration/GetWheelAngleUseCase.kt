/*
 * Asks the calibration repository to fix one wheel side and returns the Double it reports. When
 * the provider has no repository, it fails with a NullPointerException.
 */
package com.lanvilin.domain.usecase.wheel_angle_calibration

import com.lanvilin.domain.common.extention.failure
import com.lanvilin.domain.entity.wheel.WheelAngleSide
import com.lanvilin.domain.repository.wheel_angle.WheelCalibrationRepositoryProvider
import com.lanvilin.domain.usecase.base.UseCase

class GetWheelAngleUseCase(
    private val wheelCalibrationRepositoryProvider: WheelCalibrationRepositoryProvider
) : UseCase<Double, WheelAngleSide>() {

    override suspend fun run(params: WheelAngleSide): Result<Double> {
        val repository = wheelCalibrationRepositoryProvider.getWheelCalibrationRepository()
            ?: return failure(NullPointerException())
        // The side chooses which repository call runs, and its Result is returned without any
        // conversion.
        return when (params) {
            WheelAngleSide.RIGHT_SIDE -> repository.fixRightSide()
            WheelAngleSide.LEFT_SIDE -> repository.fixLeftSide()
        }
    }
}
