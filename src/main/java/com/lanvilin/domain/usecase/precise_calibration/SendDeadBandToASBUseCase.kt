/*
 * Sends a given deadband value to the wheel calibration repository when the provider has one.
 */
package com.lanvilin.domain.usecase.precise_calibration

import com.lanvilin.domain.repository.wheel_angle.WheelCalibrationRepositoryProvider
import com.lanvilin.domain.usecase.base.UseCase

class SendDeadBandToASBUseCase(
    private val wheelCalibrationRepositoryProvider: WheelCalibrationRepositoryProvider,
) : UseCase<Unit, Double>() {

    override suspend fun run(params: Double): Result<Unit> {
        // If the provider returns null, the deadband is not sent.
        wheelCalibrationRepositoryProvider.getWheelCalibrationRepository()
            ?.setWheelDeadband(params)
        // Success is returned whether or not a repository was present.
        return Result.success(Unit)
    }

}
