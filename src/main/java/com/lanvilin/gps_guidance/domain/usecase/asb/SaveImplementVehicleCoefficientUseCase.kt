/*
 * Hands a coefficient entity to the repository's saveOrUpdateCoefficient call and returns that
 * call's Boolean reply wrapped in a Result.
 */
package com.lanvilin.gps_guidance.domain.usecase.asb

import com.lanvilin.domain.entity.track.ImplementVehicleCoefficientEntity
import com.lanvilin.domain.repository.track.ImplementVehicleCoefficientRepository
import com.lanvilin.domain.usecase.base.UseCase

class SaveImplementVehicleCoefficientUseCase(
    private val implementVehicleCoefficientRepository: ImplementVehicleCoefficientRepository
) : UseCase<Boolean, ImplementVehicleCoefficientEntity>() {
    /**
     * A false reply from the repository still comes back as a successful Result, so callers must
     * check the Boolean itself.
     */
    override suspend fun run(params: ImplementVehicleCoefficientEntity): Result<Boolean> = Result.success(
        implementVehicleCoefficientRepository.saveOrUpdateCoefficient(params)
    )
}
