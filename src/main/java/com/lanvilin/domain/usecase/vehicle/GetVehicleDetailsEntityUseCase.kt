/*
 * Wraps the repository's vehicle details for the given vehicle id in a successful Result.
 */
package com.lanvilin.domain.usecase.vehicle

import com.lanvilin.domain.entity.vehicle.VehicleDetailsEntity
import com.lanvilin.domain.repository.ASBInstallationRepository
import com.lanvilin.domain.usecase.base.UseCase

class GetVehicleDetailsEntityUseCase(
    private val asbInstallationRepository: ASBInstallationRepository,
) : UseCase<VehicleDetailsEntity, Int>() {
    override suspend fun run(params: Int): kotlin.Result<VehicleDetailsEntity> {
        // This method builds no failure itself, so a Result failure can only come from outside it,
        // such as a throw from getVehicle.
        return kotlin.Result.success(asbInstallationRepository.getVehicle(params))
    }
}
