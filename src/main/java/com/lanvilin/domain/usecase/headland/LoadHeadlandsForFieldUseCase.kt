/*
 * Loads the headlands stored for a field id and wraps the repository's list in a successful
 * Result.
 */
package com.lanvilin.domain.usecase.headland

import com.lanvilin.domain.common.extention.success
import com.lanvilin.domain.entity.headland.FieldHeadLand
import com.lanvilin.domain.repository.FieldHeadLandRepository
import com.lanvilin.domain.usecase.base.UseCase

class LoadHeadlandsForFieldUseCase(private val headLendRepository: FieldHeadLandRepository) :
    UseCase<List<FieldHeadLand>, Int>() {
    override suspend fun run(params: Int): Result<List<FieldHeadLand>> {
        // An empty list, if returned, still counts as success, so having no headlands is not
        // treated as an error.
        return success(headLendRepository.getHeadLandsByFieldId(params))
    }
}
