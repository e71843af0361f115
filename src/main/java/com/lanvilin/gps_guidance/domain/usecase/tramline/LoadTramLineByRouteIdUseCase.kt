/*
 * Loads the FieldTramLine for a route id through the repository.
 */
package com.lanvilin.gps_guidance.domain.usecase.tramline

import com.lanvilin.domain.common.extention.success
import com.lanvilin.domain.usecase.base.UseCase
import com.lanvilin.gps_guidance.domain.repository.TramLineRepository

class LoadTramLineByRouteIdUseCase(
    private val tramLineRepository: TramLineRepository,
) : UseCase<FieldTramLine, Int>() {
    override suspend fun run(params: Int): Result<FieldTramLine> {
        // Same result type as the track-id lookup, keyed by route instead.
        return success(tramLineRepository.getTramLineByRouteId(params))
    }
}
