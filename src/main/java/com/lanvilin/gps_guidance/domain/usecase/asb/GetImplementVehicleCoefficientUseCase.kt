/*
 * Looks up the coefficient stored for one implement and vehicle pair. It reads both ids from a
 * TaskImplementVehicleParam and returns the repository's entity inside a Result.
 */
package com.lanvilin.gps_guidance.domain.usecase.asb

import com.lanvilin.domain.entity.track.ImplementVehicleCoefficientEntity
import com.lanvilin.domain.repository.track.ImplementVehicleCoefficientRepository
import com.lanvilin.domain.usecase.base.UseCase

class GetImplementVehicleCoefficientUseCase(
    private val implementVehicleCoefficientRepository: ImplementVehicleCoefficientRepository
) : UseCase<ImplementVehicleCoefficientEntity, TaskImplementVehicleParam>() {
    /**
     * The ids are passed by name, so the two Int values cannot be swapped. The Result is always a
     * success, and repository exceptions propagate out of run.
     */
    override suspend fun run(params: TaskImplementVehicleParam): Result<ImplementVehicleCoefficientEntity> =
        Result.success(
            implementVehicleCoefficientRepository.getCoefficient(
                implementId = params.implementId,
                vehicleId = params.vehicleId
            )
        )
}
