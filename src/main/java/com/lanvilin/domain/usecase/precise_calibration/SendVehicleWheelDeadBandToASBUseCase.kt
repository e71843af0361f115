/*
 * Sends the tractor wheel deadband stored for an integer key to the wheel calibration repository,
 * and skips missing or zero values.
 */
package com.lanvilin.domain.usecase.precise_calibration

import com.lanvilin.domain.repository.ASBInstallationRepository
import com.lanvilin.domain.repository.wheel_angle.WheelCalibrationRepositoryProvider
import com.lanvilin.domain.usecase.base.UseCase

class SendVehicleWheelDeadBandToASBUseCase(
    private val asbInstallationRepository: ASBInstallationRepository,
    private val wheelCalibrationRepositoryProvider: WheelCalibrationRepositoryProvider,
) : UseCase<Unit, Int>() {

    override suspend fun run(params: Int): Result<Unit> {
        // If the lookup returns null, the method returns success without sending anything.
        val deadband = asbInstallationRepository.getTractorWheelDeadBand(params) ?: return Result.success(Unit)

        // Only exactly 0.0 is skipped, so a small value such as 0.001 is still sent.
        if(deadband == 0.0) return Result.success(Unit)

        // As with the null cases above, a missing repository still returns success.
        wheelCalibrationRepositoryProvider.getWheelCalibrationRepository()
            ?.setWheelDeadband(deadband)
        return Result.success(Unit)
    }

}
