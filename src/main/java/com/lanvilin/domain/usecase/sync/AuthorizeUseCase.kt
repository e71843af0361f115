/*
 * Forwards a two-string authorization request to the sync server repository and returns its
 * Boolean answer as a successful result.
 */
package com.lanvilin.domain.usecase.sync

import com.lanvilin.domain.repository.SyncServerRepository
import com.lanvilin.domain.usecase.base.UseCase

class AuthorizeUseCase(
    private val syncServerRepository: SyncServerRepository,
) : UseCase<Boolean, Pair<String, String>>() {

    /**
     * Argument order follows the pair: first, then second.
     */
    override suspend fun run(params: Pair<String, String>): Result<Boolean> =
        Result.success(syncServerRepository.authorize(params.first, params.second))
}
