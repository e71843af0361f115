/*
 * Lists stored vehicles, keeping only those whose type is VEHICLE or COMBINE.
 */
package com.lanvilin.domain.usecase.vehicle

import com.lanvilin.domain.entity.vehicle.VehicleDetailsEntity
import com.lanvilin.domain.entity.vehicle.VehicleType
import com.lanvilin.domain.repository.ASBInstallationRepository
import com.lanvilin.domain.usecase.base.UseCase

class GetAllVehiclesEntitiesUseCase(
    private val asbInstallationRepository: ASBInstallationRepository
) : UseCase<List<VehicleDetailsEntity>, Unit>() {

    override suspend fun run(params: Unit): Result<List<VehicleDetailsEntity>> {
        // Every other VehicleType is dropped, and the repository's order is kept; an empty list is
        // still returned as a success.
        val vehiclesEntities = asbInstallationRepository.getVehicles()
            .filter { it.type == VehicleType.VEHICLE || it.type == VehicleType.COMBINE }
        return Result.success(vehiclesEntities)
    }

}
