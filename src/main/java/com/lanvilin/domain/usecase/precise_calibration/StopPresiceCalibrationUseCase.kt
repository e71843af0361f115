/*
 * Stops calibration on the active device's precise steering repository and reports the outcome as
 * a Result carrying Unit.
 */
package com.lanvilin.domain.usecase.precise_calibration

import com.lanvilin.domain.common.extention.failure
import com.lanvilin.domain.common.extention.success
import com.lanvilin.domain.repository.PreciseSteeringRepositoryProvider
import com.lanvilin.domain.usecase.base.UseCase

class StopPresiceCalibrationUseCase(
    private val preciseSteeringRepositoryProvider: PreciseSteeringRepositoryProvider
) : UseCase<Unit, Unit>() {
    override suspend fun run(params: Unit): Result<Unit> {
        val repository = preciseSteeringRepositoryProvider.getPreciseSteeringRepositoryForActiveDevice()
        // The response value is discarded: success maps to Unit, and any failure is passed through
        // with its original error.
        return repository.stopCalibration().fold(
            onSuccess = { response ->
                Unit.success()
            },
            onFailure = { error -> error.failure() }
        )
    }
}
