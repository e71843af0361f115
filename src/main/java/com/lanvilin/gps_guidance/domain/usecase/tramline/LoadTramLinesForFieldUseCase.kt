/*
 * Wraps the repository's field-scoped tram line query as a use case, forwarding the Int parameter
 * as the field id.
 */
package com.lanvilin.gps_guidance.domain.usecase.tramline

import com.lanvilin.domain.common.extention.success
import com.lanvilin.domain.usecase.base.UseCase
import com.lanvilin.gps_guidance.domain.repository.TramLineRepository

class LoadTramLinesForFieldUseCase(private val tramLineRepository: TramLineRepository) :
    UseCase<List<FieldTramLine>, Int>() {

    /**
     * The list the repository returns is wrapped unchanged in a successful Result.
     */
    override suspend fun run(params: Int): Result<List<FieldTramLine>> {
        return tramLineRepository.loadTramLinesByFieldId(params).success()
    }
}
