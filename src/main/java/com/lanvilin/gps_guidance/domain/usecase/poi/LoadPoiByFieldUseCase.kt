/*
 * Loads the points of interest for one field id from PoiRepository and wraps the resulting list as
 * a successful result.
 */
package com.lanvilin.gps_guidance.domain.usecase.poi

import com.lanvilin.domain.common.extention.success
import com.lanvilin.domain.usecase.base.UseCase
import com.lanvilin.gps_guidance.domain.entity.PointOfInterestEntity
import com.lanvilin.gps_guidance.domain.repository.PoiRepository

class LoadPoiByFieldUseCase(
    private val poiRepository: PoiRepository
) : UseCase<List<PointOfInterestEntity>, Int>() {
    /**
     * An empty list is still returned as a success, not as a failure.
     */
    override suspend fun run(params: Int) = poiRepository.loadPoiByField(params).success()
}
