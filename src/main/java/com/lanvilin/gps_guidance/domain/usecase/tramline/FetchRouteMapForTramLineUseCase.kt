/*
 * Looks up a FieldTramLine by track id through the repository and wraps it in a successful Result.
 */
package com.lanvilin.gps_guidance.domain.usecase.tramline

import com.lanvilin.domain.common.extention.success
import com.lanvilin.domain.usecase.base.UseCase
import com.lanvilin.gps_guidance.domain.repository.TramLineRepository

class FetchRouteMapForTramLineUseCase(
    private val tramLineRepository: TramLineRepository,
) : UseCase<FieldTramLine, Int>() {
    override suspend fun run(params: Int): Result<FieldTramLine> {
        // Passes the integer parameter as the track id.
        return success(tramLineRepository.getTramLinesByTrackId(params))
    }
}
