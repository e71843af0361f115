/*
 * Saves a list of sections through the repository, returning a failed Result for an empty list and
 * a successful Unit Result otherwise.
 */
package com.lanvilin.domain.usecase.section

import com.lanvilin.domain.common.extention.failure
import com.lanvilin.domain.common.extention.success
import com.lanvilin.domain.entity.vehicle.SectionEntity
import com.lanvilin.domain.repository.SectionRepository
import com.lanvilin.domain.usecase.base.UseCase

class SaveImplementSectionsUseCase(
    private val sectionsRepository: SectionRepository,
) : UseCase<Unit, List<SectionEntity>>() {

    override suspend fun run(params: List<SectionEntity>): Result<Unit> {
        // An empty list is rejected before the repository is touched, so saveSections is only
        // called with at least one section.
        if (params.isEmpty()) {
            return failure(IllegalArgumentException("List of section can not be empty"))
        }
        sectionsRepository.saveSections(params)
        // Success is reported only after saveSections returns and carries no data.
        return success(Unit)
    }
}
