/*
 * Use case that loads dictionary translations from the server for a String parameter.
 */
package com.lanvilin.domain.usecase

import com.lanvilin.domain.repository.DictTranslationRepository
import com.lanvilin.domain.usecase.base.UseCase

class LoadDictTranslationUseCase(
    private val dictTranslationRepository: DictTranslationRepository,
) : UseCase<Unit,String>() {

    override suspend fun run(params: String): Result<Unit> {
        // The Unit from the load is always wrapped as success; this method catches nothing itself.
        return dictTranslationRepository.loadTranslationFromServer(params).let {
            Result.success(it)
        }
    }

}
