/*
 * Deletes a point of interest by its integer id and reports Unit success whenever deletePoi
 * returns normally.
 */
package com.lanvilin.gps_guidance.domain.usecase.poi

import com.lanvilin.domain.common.extention.success
import com.lanvilin.domain.usecase.base.UseCase
import com.lanvilin.gps_guidance.domain.repository.PoiRepository

class DeletePoiPointUseCase(private val poiRepository: PoiRepository) : UseCase<Unit, Int>() {
    override suspend fun run(params: Int): Result<Unit> {
        // Whatever deletePoi returns is discarded, so an id with nothing to delete is not reported
        // differently here.
        poiRepository.deletePoi(params)
        return Unit.success()
    }
}
