/*
 * Returns every operation type from the repository, wrapped through success. The Unit parameter
 * means callers pass nothing.
 */
package com.lanvilin.domain.usecase.implement

import com.lanvilin.domain.common.extention.success
import com.lanvilin.domain.entity.implement.OperationType
import com.lanvilin.domain.repository.implement.ImplementTypeRepository
import com.lanvilin.domain.usecase.base.UseCase

class GetOperationTypesUseCase(
    private val implementTypeRepository: ImplementTypeRepository
) : UseCase<List<OperationType>, Unit>() {

    /**
     * Exceptions from the repository are not caught here and pass up through run.
     */
    override suspend fun run(params: Unit): Result<List<OperationType>> =
        success(implementTypeRepository.getOperationTypes())

}
