/*
 * Marks old tasks as done in the easy-start task flow repository for the given Long argument.
 */
package com.lanvilin.domain.usecase.task

import com.lanvilin.domain.repository.tasks.EasyStartTaskFlowRepository
import com.lanvilin.domain.usecase.base.UseCase

class SetTaskAsDoneUseCase(
    private val easyStartTaskFlowRepository: EasyStartTaskFlowRepository,
) : UseCase<Unit, Long>() {

    override suspend fun run(params: Long): Result<Unit> {
        // An exception thrown here leaves run before the success result is built.
        easyStartTaskFlowRepository.setOldTaskAsDone(params)
        return Result.success(Unit)
    }
}
