/*
 * Finishes wheel angle calibration by handing a Double to the repository the provider currently
 * supplies, and returns that repository's Result as is.
 */
package com.lanvilin.domain.usecase.wheel_angle_calibration

import com.lanvilin.domain.common.extention.failure
import com.lanvilin.domain.repository.wheel_angle.WheelCalibrationRepositoryProvider
import com.lanvilin.domain.usecase.base.UseCase
import com.selrivel.selrivel_sdk.model.WheelCalibration

class CalculateAndSendWheelAngleUseCase(
    private val wheelCalibrationRepositoryProvider: WheelCalibrationRepositoryProvider
) : UseCase<WheelCalibration, Double>() {

    override suspend fun run(params: Double): Result<WheelCalibration> {
        // The provider may return no repository; in that case the use case fails with a
        // NullPointerException and calls nothing.
        val repository = wheelCalibrationRepositoryProvider.getWheelCalibrationRepository()
            ?: return failure(NullPointerException())
        return repository.finishCalibration(params)
    }
}
