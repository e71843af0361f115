/*
 * Returns the vehicle brand list from the refbook repository, wrapped with success(); the Unit
 * parameter carries nothing.
 */
package com.lanvilin.domain.usecase.vehicle.steer_ready

import com.lanvilin.domain.common.extention.success
import com.lanvilin.domain.entity.vehicle.VehicleRefbookEntity
import com.lanvilin.domain.repository.RefbookRepository
import com.lanvilin.domain.usecase.base.UseCase

class GetRefBookSteerReadyBrandsUseCase(
    private val refbookRepository: RefbookRepository,
) : UseCase<List<VehicleRefbookEntity>, Unit>() {

    /**
     * No filtering happens here, so the brand list comes back exactly as the repository returns
     * it.
     */
    override suspend fun run(params: Unit): Result<List<VehicleRefbookEntity>> =
        refbookRepository.getRefbookVehicleBrand().success()
}
