/*
 * Looks up refbook vehicle models for one brand by delegating straight to the refbook repository
 * and wrapping the list with success().
 */
package com.lanvilin.domain.usecase.vehicle.steer_ready

import com.lanvilin.domain.common.extention.success
import com.lanvilin.domain.entity.vehicle.VehicleRefbookEntity
import com.lanvilin.domain.repository.RefbookRepository
import com.lanvilin.domain.usecase.base.UseCase

class GetRefbookSteerReadyModelByBrandUseCase(
    private val refbookRepository: RefbookRepository,
) : UseCase<List<VehicleRefbookEntity>, String>() {

    /**
     * The String parameter is the brand value, passed unchanged to getRefbookVehicleModel.
     */
    override suspend fun run(params: String): Result<List<VehicleRefbookEntity>> {
        return refbookRepository.getRefbookVehicleModel(params).success()
    }
}
