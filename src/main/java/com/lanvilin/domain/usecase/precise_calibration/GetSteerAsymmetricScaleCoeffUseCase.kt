/*
 * Fetches the steering asymmetry coefficient for the active device as a Result<Double>, taking no
 * input.
 */
package com.lanvilin.domain.usecase.precise_calibration

import com.lanvilin.domain.repository.PreciseSteeringRepositoryProvider
import com.lanvilin.domain.usecase.base.UseCase

class GetSteerAsymmetricScaleCoeffUseCase(
    private val preciseSteeringRepositoryProvider: PreciseSteeringRepositoryProvider,
) : UseCase<Double, Unit>() {

    /**
     * The repository's Result is returned unchanged, so its failures reach the caller as they are.
     */
    override suspend fun run(params: Unit): Result<Double> =
        preciseSteeringRepositoryProvider.getPreciseSteeringRepositoryForActiveDevice()
            .getSteeringAsymmetry()

}
