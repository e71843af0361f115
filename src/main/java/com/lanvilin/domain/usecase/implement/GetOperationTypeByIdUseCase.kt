/*
 * Looks up a single operation type by integer id through the repository.
 */
package com.lanvilin.domain.usecase.implement

import com.lanvilin.domain.common.extention.success
import com.lanvilin.domain.entity.implement.OperationType
import com.lanvilin.domain.repository.implement.ImplementTypeRepository
import com.lanvilin.domain.usecase.base.UseCase

class GetOperationTypeByIdUseCase(
    private val implementTypeRepository: ImplementTypeRepository
) : UseCase<OperationType?, Int>() {

    /**
     * The nullable OperationType lets a success carry null, so callers must check the value as
     * well as the outcome.
     */
    override suspend fun run(params: Int): Result<OperationType?> =
        success(implementTypeRepository.getOperationTypeById(params))

}
