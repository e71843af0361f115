/*
 * Passes a string to saveOrUpdateCojailImplement through the UseCase contract.
 */
package com.lanvilin.gps_guidance.domain.usecase.cojail

import com.lanvilin.domain.repository.CojailRepository
import com.lanvilin.domain.usecase.base.UseCase

class CreateCojailImplementUseCase(
    private val cojailRepository: CojailRepository
) : UseCase<Int, String>() {

    /**
     * The repository's Int is returned unchanged, and its exceptions escape run uncaught.
     */
    override suspend fun run(params: String): Result<Int> =
        Result.success(cojailRepository.saveOrUpdateCojailImplement(params))
}
