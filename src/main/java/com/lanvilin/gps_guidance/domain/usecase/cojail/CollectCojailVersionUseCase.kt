/*
 * Runs collectCojailVersion on a string through the UseCase contract.
 */
package com.lanvilin.gps_guidance.domain.usecase.cojail

import com.lanvilin.domain.repository.CojailRepository
import com.lanvilin.domain.usecase.base.UseCase

class CollectCojailVersionUseCase(
    private val cojailRepository: CojailRepository
) : UseCase<Unit, String>() {

    /**
     * Repository exceptions escape run; only a normal return is wrapped as success.
     */
    override suspend fun run(params: String): Result<Unit> =
        Result.success(cojailRepository.collectCojailVersion(params))
}
