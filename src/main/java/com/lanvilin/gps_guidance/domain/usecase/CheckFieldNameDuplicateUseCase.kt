/*
 * Asks the boundary-field repository whether a field name is already in use and wraps the Boolean
 * as a success; run catches nothing, so a repository exception propagates.
 */
package com.lanvilin.gps_guidance.domain.usecase

import com.lanvilin.domain.common.extention.success
import com.lanvilin.domain.usecase.base.UseCase
import com.lanvilin.gps_guidance.domain.repository.BoundaryFieldRepository

class CheckFieldNameDuplicateUseCase(
    private val boundaryFieldRepository: BoundaryFieldRepository
) : UseCase<Boolean, String>() {
    override suspend fun run(params: String): Result<Boolean> {
        val result = boundaryFieldRepository.isFieldNameDuplicated(params)
        return result.success()
    }
}
