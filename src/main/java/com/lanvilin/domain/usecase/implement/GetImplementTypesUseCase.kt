/*
 * Lists the implement types that belong to an operation type. A missing operation type, or one
 * without an id, is rejected before the repository is queried.
 */
package com.lanvilin.domain.usecase.implement

import com.lanvilin.domain.common.extention.failure
import com.lanvilin.domain.common.extention.success
import com.lanvilin.domain.entity.implement.ImplementType
import com.lanvilin.domain.entity.implement.OperationType
import com.lanvilin.domain.repository.implement.ImplementTypeRepository
import com.lanvilin.domain.usecase.base.UseCase

class GetImplementTypesUseCase(
    private val implementTypeRepository: ImplementTypeRepository
) : UseCase<List<ImplementType>, OperationType?>() {

    /**
     * A null params and a null id both short-circuit to a failure carrying NullPointerException.
     * Only an operation type whose id is set reaches the repository.
     */
    override suspend fun run(params: OperationType?): Result<List<ImplementType>> =
        if (params?.id != null)
            success(implementTypeRepository.getImplementTypes(params))
        else failure(NullPointerException())

}
