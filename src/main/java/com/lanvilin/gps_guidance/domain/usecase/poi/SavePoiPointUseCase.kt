/*
 * Saves a point of interest through PoiRepository and returns the Int that the repository gives
 * back, wrapped as success.
 */
package com.lanvilin.gps_guidance.domain.usecase.poi

import com.lanvilin.domain.common.extention.success
import com.lanvilin.domain.usecase.base.UseCase
import com.lanvilin.gps_guidance.domain.entity.PointOfInterestEntity
import com.lanvilin.gps_guidance.domain.repository.PoiRepository

class SavePoiPointUseCase(private val poiRepository: PoiRepository) :
    UseCase<Int, PointOfInterestEntity>() {

    /**
     * The Int comes straight from savePoi, and this layer does not interpret it.
     */
    override suspend fun run(params: PointOfInterestEntity) = poiRepository.savePoi(params).success()
}
