/*
 * Fetches a Cojail GeoJSON string from FieldRepository through the UseCase contract.
 */
package com.lanvilin.gps_guidance.domain.usecase.cojail

import com.lanvilin.domain.repository.FieldRepository
import com.lanvilin.domain.usecase.base.UseCase

class GetCojailFieldGeoJsonUseCase(
    private val fieldRepository: FieldRepository
) : UseCase<String, Pair<Int, Int>>() {

    /**
     * params.first and params.second go to the repository as its two arguments, in that order.
     */
    override suspend fun run(params: Pair<Int, Int>): Result<String> =
        Result.success(fieldRepository.getCojailFieldGeoJson(params.first, params.second))
}
