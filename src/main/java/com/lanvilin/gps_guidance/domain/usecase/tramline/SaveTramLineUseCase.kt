/*
 * Saves a TramLine through the repository and returns the repository's Int result as a use case.
 */
package com.lanvilin.gps_guidance.domain.usecase.tramline

import com.lanvilin.datastore.model.track.TramLine
import com.lanvilin.domain.common.extention.success
import com.lanvilin.domain.usecase.base.UseCase
import com.lanvilin.gps_guidance.domain.repository.TramLineRepository

class SaveTramLineUseCase(
    private val tramLineRepository: TramLineRepository
) : UseCase<Int, TramLine>() {

    override suspend fun run(params: TramLine): Result<Int> {
        // The Int from save passes through unchanged, with no check on its value here.
        return tramLineRepository.save(params).success()
    }
}
