/*
 * Fills a blank vehicle name, then saves the vehicle details together with the ASB installation
 * through one repository call. That call returns an installation entity, which this use case hands
 * back as a success. VehicleEntitiesWrapper is only split here into its two entities.
 */
package com.lanvilin.domain.usecase.vehicle

import com.lanvilin.domain.entity.vehicle.ASBInstallationEntity
import com.lanvilin.domain.repository.ASBInstallationRepository
import com.lanvilin.domain.usecase.base.UseCase

class UpsertVehicleDataUseCase(
    private val asbInstallationRepository: ASBInstallationRepository,
) : UseCase<ASBInstallationEntity, VehicleEntitiesWrapper>() {

    override suspend fun run(params: VehicleEntitiesWrapper): Result<ASBInstallationEntity> {
        // A blank name falls back to "brand model "
        val vehicleEntity = params.vehicleDetailsEntity.let {
            // Example: brand "X", model "Y" and name "  " give "X Y " with a trailing space, while
            // a non-blank name is kept as is.
            if (it.name.isBlank()) it.copy(name = "${it.brand} ${it.model} ") else it
        }
        val asbInstallationEntity = params.asbInstallationEntity
        // This two-argument overload returns an entity, unlike the single-entity overload in
        // UpsertAsbInstallationUseCase, which returns an Int.
        val upsertASBInstallation = asbInstallationRepository.upsertASBInstallation(vehicleEntity, asbInstallationEntity)
        return Result.success(upsertASBInstallation)
    }
}
