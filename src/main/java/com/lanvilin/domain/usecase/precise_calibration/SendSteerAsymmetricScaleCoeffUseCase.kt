/*
 * Writes a new steering asymmetry coefficient to the active device's precise steering repository
 * and returns that repository's Result<Double>.
 */
package com.lanvilin.domain.usecase.precise_calibration

import com.lanvilin.domain.repository.PreciseSteeringRepositoryProvider
import com.lanvilin.domain.usecase.base.UseCase

class SendSteerAsymmetricScaleCoeffUseCase(
    private val preciseSteeringRepositoryProvider: PreciseSteeringRepositoryProvider,
) : UseCase<Double, Double>() {

    /**
     * The Double in the result comes from setSteeringAsymmetry and is not echoed from params here.
     */
    override suspend fun run(params: Double): Result<Double> =
        preciseSteeringRepositoryProvider.getPreciseSteeringRepositoryForActiveDevice()
            .setSteeringAsymmetry(params)

}
