/*
 * Fetches the current tilt calibration state from the ASB through the provider's tilt repository.
 */
package com.lanvilin.domain.usecase.tilt_calibration

import com.lanvilin.domain.common.extention.failure
import com.lanvilin.domain.repository.tilt.TiltRepositoryProvider
import com.lanvilin.domain.usecase.base.UseCase
import com.selrivel.selrivel_sdk.model.TiltCalibrationState

class GetCalibrationStateUseCase(
    private val tiltRepositoryProvider: TiltRepositoryProvider
) : UseCase<TiltCalibrationState, Unit>() {
    override suspend fun run(params: Unit): Result<TiltCalibrationState> {
        // With no repository the call fails with IllegalStateException instead of reaching the
        // ASB.
        val tiltRepository = tiltRepositoryProvider.getTiltRepository()
            ?: return failure(IllegalStateException("There is no connection to ASB"))
        // The repository's Result is returned as is, including any failure it carries.
        return tiltRepository.getCalibrationState()
    }
}
