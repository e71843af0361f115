/*
 * Reads the date used for task movement from the easy-start task flow repository and returns it as
 * a Long result.
 */
package com.lanvilin.domain.usecase.task

import com.lanvilin.domain.common.extention.success
import com.lanvilin.domain.repository.tasks.EasyStartTaskFlowRepository
import com.lanvilin.domain.usecase.base.UseCase

class GetDateForTaskMovementUseCase(
    private val easyStartTaskFlowRepository: EasyStartTaskFlowRepository,
) : UseCase<Long, Unit>() {

    /**
     * Wrapped with the imported success helper rather than Result.success.
     */
    override suspend fun run(params: Unit): Result<Long> =
        success(easyStartTaskFlowRepository.getDateForTaskMovement())
}
