/*
 * Deletes a tram line by integer id through the repository, returning Unit.
 */
package com.lanvilin.gps_guidance.domain.usecase.tramline

import com.lanvilin.domain.common.extention.success
import com.lanvilin.domain.usecase.base.UseCase
import com.lanvilin.gps_guidance.domain.repository.TramLineRepository

class DeleteTramLineUseCase(
    private val tramLineRepository: TramLineRepository,
) : UseCase<Unit, Int>() {
    override suspend fun run(params: Int): Result<Unit> {
        tramLineRepository.deleteTramLine(params)
        // Success is returned only once deleteTramLine has returned without throwing.
        return success(Unit)
    }
}
