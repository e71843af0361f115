/*
 * Starts thumbnail generation and storage for the tram line identified by the Int parameter.
 */
package com.lanvilin.gps_guidance.domain.usecase.tramline

import com.lanvilin.domain.common.extention.success
import com.lanvilin.domain.usecase.base.UseCase
import com.lanvilin.gps_guidance.domain.repository.TramLineRepository

class SaveTramLineThumbnailUseCase(
    private val tramLineRepository: TramLineRepository
) : UseCase<Unit, Int>() {

    override suspend fun run(params: Int): Result<Unit> {
        // Any value the repository returns is ignored, and success is reported once this call
        // returns.
        tramLineRepository.generateAndSaveThumbnail(params)
        return Unit.success()
    }
}
