/*
 * Returns the repository's count of old tasks for marking done, for the given Long argument.
 */
package com.lanvilin.domain.usecase.task

import com.lanvilin.domain.repository.tasks.EasyStartTaskFlowRepository
import com.lanvilin.domain.usecase.base.UseCase

class GetTaskForDoneUseCase(
    private val easyStartTaskFlowRepository: EasyStartTaskFlowRepository,
) : UseCase<Int, Long>() {

    override suspend fun run(params: Long): Result<Int> =
        Result.success(easyStartTaskFlowRepository.getOldTaskForDoneCount(params))
}
