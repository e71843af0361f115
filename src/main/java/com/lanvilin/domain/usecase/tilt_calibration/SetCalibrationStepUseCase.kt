/*
 * Sends a calibration step to the ASB through the tilt repository and returns the repository's
 * Result for that step.
 */
package com.lanvilin.domain.usecase.tilt_calibration

import com.lanvilin.domain.common.extention.failure
import com.lanvilin.domain.repository.tilt.TiltRepositoryProvider
import com.lanvilin.domain.usecase.base.UseCase
import com.selrivel.selrivel_sdk.model.CalibrationStep

class SetCalibrationStepUseCase(
    private val tiltRepositoryProvider: TiltRepositoryProvider
) : UseCase<CalibrationStep, CalibrationStep>() {
    override suspend fun run(params: CalibrationStep): Result<CalibrationStep> {
        // The step is forwarded only when the provider yields a repository; with none, a Result
        // made from an IllegalStateException is returned and nothing is sent.
        return tiltRepositoryProvider.getTiltRepository()?.setCalibrationStep(params) ?: failure(
            IllegalStateException("There is no connection to ASB")
        )
    }
}
