/*
 * Loads tram lines through the repository as a use case, taking an optional Long parameter.
 */
package com.lanvilin.gps_guidance.domain.usecase.tramline

import com.lanvilin.domain.common.extention.success
import com.lanvilin.domain.usecase.base.UseCase
import com.lanvilin.gps_guidance.domain.repository.TramLineRepository

class LoadTramLinesUseCase(private val tramLineRepository: TramLineRepository) :
    UseCase<List<FieldTramLine>, Long?>() {

    override suspend fun run(params: Long?): Result<List<FieldTramLine>> {
        // A null parameter is replaced by -1L, so the repository always receives a concrete Long.
        return tramLineRepository.loadAllTramLines(params ?: -1L).success()
    }
}
