/*
 * Sends a list of section states to the receiver through the section control repository, then
 * reports completion as Unit.
 */
package com.lanvilin.domain.usecase.asb

import com.lanvilin.domain.entity.section_control.SectionStateEntity
import com.lanvilin.domain.repository.SectionControlRepository
import com.lanvilin.domain.usecase.base.UseCase

class UpdateSectionStateUseCase(private val sectionControlRepository: SectionControlRepository) :
    UseCase<Unit, List<SectionStateEntity>>() {

    override suspend fun run(params: List<SectionStateEntity>): Result<Unit> {
        // The send call's own return value, if any, is ignored.
        sectionControlRepository.sendSectionChangeToAsb(params)
        // Success is returned only once the send call returns.
        return Result.success(Unit)
    }
}
