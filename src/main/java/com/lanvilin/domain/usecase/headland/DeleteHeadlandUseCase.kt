/*
 * Deletes a headland, addressed by the integer parameter, through the repository.
 */
package com.lanvilin.domain.usecase.headland

import com.lanvilin.domain.common.extention.success
import com.lanvilin.domain.repository.FieldHeadLandRepository
import com.lanvilin.domain.usecase.base.UseCase

class DeleteHeadlandUseCase(private val headLendRepository: FieldHeadLandRepository) :
    UseCase<Unit, Int>() {
    override suspend fun run(params: Int): Result<Unit> {
        headLendRepository.deleteFieldHeadLand(params)
        // Reports success without checking whether a record existed, and exceptions propagate out
        // of run.
        return success(Unit)
    }
}
