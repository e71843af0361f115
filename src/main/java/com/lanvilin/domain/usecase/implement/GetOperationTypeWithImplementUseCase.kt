/*
 * Builds a map from each operation type to its implement types in a single repository call. It
 * takes no input, hence the Unit parameter.
 */
package com.lanvilin.domain.usecase.implement

import com.lanvilin.domain.common.extention.success
import com.lanvilin.domain.entity.implement.ImplementType
import com.lanvilin.domain.entity.implement.OperationType
import com.lanvilin.domain.repository.implement.ImplementTypeRepository
import com.lanvilin.domain.usecase.base.UseCase

class GetOperationTypeWithImplementUseCase(
    private val implementTypeRepository: ImplementTypeRepository
) : UseCase<Map<OperationType, List<ImplementType>>, Unit>() {

    /**
     * The grouping is done entirely inside the repository. This layer only wraps the map through
     * success and adds no filtering.
     */
    override suspend fun run(params: Unit): Result<Map<OperationType, List<ImplementType>>> =
        success(implementTypeRepository.getImplementTypeByOperationType())

}
