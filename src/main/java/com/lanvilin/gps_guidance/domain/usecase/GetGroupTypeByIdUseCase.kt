/*
 * Looks up one handbook category by its Int id through the boundary field repository and returns
 * it wrapped by success, with no checks of its own.
 */
package com.lanvilin.gps_guidance.domain.usecase

import com.lanvilin.domain.common.extention.success
import com.lanvilin.domain.usecase.base.UseCase
import com.lanvilin.gps_guidance.domain.repository.BoundaryFieldRepository
import com.alvorix.lanvilin.objects.response.HandbookCategoryEntity

class GetGroupTypeByIdUseCase(
    val boundaryFieldRepository: BoundaryFieldRepository
) : UseCase<HandbookCategoryEntity, Int>() {

    /**
     * The return type is inferred from success, so it must match the declared
     * HandbookCategoryEntity result.
     */
    override suspend fun run(params: Int) =
        success(boundaryFieldRepository.getGroupEntityById(params))
}
