/*
 * Pushes an implement coefficient to the device through the coefficient repository and turns a
 * missing reply into a failure.
 */
package com.lanvilin.domain.usecase.steer_ajustment

import com.lanvilin.domain.common.exceptions.AdjustParamException
import com.lanvilin.domain.common.extention.failure
import com.lanvilin.domain.common.extention.success
import com.lanvilin.domain.repository.track.ImplementVehicleCoefficientRepository
import com.lanvilin.domain.usecase.base.UseCase

class SetImplementCoefficientUseCase(
    private val implementVehicleCoefficientRepository: ImplementVehicleCoefficientRepository
) : UseCase<Double, Double>() {

    /**
     * Success carries the Double that setCoefficientToAsb returns, not the requested value. A null
     * reply becomes an AdjustParamException failure, so callers should read the result rather than
     * assume params was applied.
     */
    override suspend fun run(params: Double): Result<Double> =
        implementVehicleCoefficientRepository.setCoefficientToAsb(params)?.success()
            ?: AdjustParamException("Couldn't set Implement coefficient to Device!").failure()
}
