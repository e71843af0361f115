/*
 * Fetches the sections for a given id from the section repository and wraps the list in a
 * successful Result.
 */
package com.lanvilin.domain.usecase.section

import com.lanvilin.domain.common.extention.success
import com.lanvilin.domain.entity.vehicle.SectionEntity
import com.lanvilin.domain.repository.SectionRepository
import com.lanvilin.domain.usecase.base.UseCase

class GetSectionsByImplementIdUseCase(
    private val sectionsRepository: SectionRepository,
) : UseCase<List<SectionEntity>, Int>() {

    override suspend fun run(params: Int): Result<List<SectionEntity>> {
        // The Int parameter goes to getSectionsByVehicleId, so it is looked up as a vehicle id.
        return success(sectionsRepository.getSectionsByVehicleId(params))
    }
}
