/*
 * Fetches one implement type, together with its transcription, by integer id. The repository does
 * the lookup and this class only wraps the entity through success.
 */
package com.lanvilin.domain.usecase.implement

import com.lanvilin.domain.common.extention.success
import com.lanvilin.domain.entity.implement.ImplementType
import com.lanvilin.domain.repository.implement.ImplementTypeRepository
import com.lanvilin.domain.usecase.base.UseCase

class GetImplementTypeByIdUseCase(
    private val implementTypeRepository: ImplementTypeRepository
) : UseCase<ImplementType, Int>() {

    /**
     * There is no failure branch here, so any exception thrown by the repository propagates out of
     * run.
     */
    override suspend fun run(params: Int): Result<ImplementType> = success(
        implementTypeRepository.getImplementTypeWithTranscriptionById(
            params
        )
    )

}
