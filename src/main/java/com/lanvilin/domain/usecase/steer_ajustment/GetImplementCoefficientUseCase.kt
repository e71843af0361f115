/*
 * Reads the implement coefficient from the ASB through the repository and turns a null read into a
 * failure carrying an AdjustParamException, so callers get a Result instead of a nullable Int.
 */
package com.lanvilin.domain.usecase.steer_ajustment

import com.lanvilin.domain.common.exceptions.AdjustParamException
import com.lanvilin.domain.common.extention.failure
import com.lanvilin.domain.common.extention.success
import com.lanvilin.domain.repository.track.ImplementVehicleCoefficientRepository
import com.lanvilin.domain.usecase.base.UseCase

/**
 * Is used for ASB
 */
class GetImplementCoefficientUseCase(
        private val implementVehicleCoefficientRepository: ImplementVehicleCoefficientRepository
) : UseCase<Int, Unit>() {
    override suspend fun run(params: Unit): Result<Int> {
        val implementCoefficient = implementVehicleCoefficientRepository.getCoefficientFromAsb()
        // Only null selects the failure branch; zero is still returned as a success.
        return if (implementCoefficient != null) {
            success(implementCoefficient)
        } else {
            failure(AdjustParamException("Couldn't read Ahead time from Device"))
        }
    }
}
