/*
 * Fetches a single refbook vehicle entry by its integer id from the refbook repository.
 */
package com.lanvilin.domain.usecase.vehicle.steer_ready

import com.lanvilin.domain.common.extention.success
import com.lanvilin.domain.entity.vehicle.VehicleRefbookEntity
import com.lanvilin.domain.repository.RefbookRepository
import com.lanvilin.domain.usecase.base.UseCase

class GetRefbookVehicleByIdUseCase(
    private val refbookRepository: RefbookRepository,
) : UseCase<VehicleRefbookEntity?, Int>() {

    /**
     * The entity type is nullable, so a null from the repository stays a null value inside the
     * Result.
     */
    override suspend fun run(params: Int): Result<VehicleRefbookEntity?> =
        refbookRepository.getRefbookVehicleById(params).success()
}
