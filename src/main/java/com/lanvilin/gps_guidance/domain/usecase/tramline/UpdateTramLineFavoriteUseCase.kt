/*
 * Use case that passes the pair's Int and Boolean, in that order, to the repository's
 * setTramLineFavorite and then reports success.
 */
package com.lanvilin.gps_guidance.domain.usecase.tramline

import com.lanvilin.domain.common.extention.success
import com.lanvilin.domain.usecase.base.UseCase
import com.lanvilin.gps_guidance.domain.repository.TramLineRepository

class UpdateTramLineFavoriteUseCase(
    private val tramLineRepository: TramLineRepository
) : UseCase<Unit, Pair<Int, Boolean>>() {

    override suspend fun run(params: Pair<Int, Boolean>): Result<Unit> {
        tramLineRepository.setTramLineFavorite(params.first, params.second)
        // Success carries only Unit, so callers learn that the call returned but get no data back.
        return success(Unit)
    }
}
