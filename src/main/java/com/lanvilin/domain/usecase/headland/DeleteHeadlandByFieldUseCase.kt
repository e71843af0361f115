/*
 * Removes headland data tied to a field id through the repository.
 */
package com.lanvilin.domain.usecase.headland

import com.lanvilin.domain.common.extention.success
import com.lanvilin.domain.repository.FieldHeadLandRepository
import com.lanvilin.domain.usecase.base.UseCase

class DeleteHeadlandByFieldUseCase(private val headLendRepository: FieldHeadLandRepository) :
    UseCase<Unit, Int>() {
    override suspend fun run(params: Int): Result<Unit> {
        headLendRepository.deleteHeadLandByFieldId(fieldId = params)
        // Success follows whenever the delete returns, and a repository exception propagates out
        // of run instead.
        return success(Unit)
    }
}
