/*
 * Removes a vehicle's stored details and, where it has sections, those sections too, then reports
 * completion.
 */
package com.lanvilin.domain.usecase.vehicle

import com.lanvilin.domain.common.extention.asBoolean
import com.lanvilin.domain.entity.base.Complete
import com.lanvilin.domain.entity.vehicle.VehicleDetailsEntity
import com.lanvilin.domain.repository.ASBInstallationRepository
import com.lanvilin.domain.repository.SectionRepository
import com.lanvilin.domain.usecase.base.UseCase

class DeleteVehicleDataUseCase(
    private val asbInstallationRepository: ASBInstallationRepository,
    private val sectionRepository: SectionRepository
) : UseCase<Complete, VehicleDetailsEntity>() {

    override suspend fun run(params: VehicleDetailsEntity): Result<Complete> {
        asbInstallationRepository.deleteVehicleDetails(params)
        // Details are always deleted first; sections are removed only when asBoolean turns
        // hasSections into true.
        if (params.hasSections.asBoolean()) {
            sectionRepository.deleteSectionsByVehicleId(params.id)
        }
        // Success is returned whether or not any sections were deleted.
        return Result.success(Complete())
    }
}
