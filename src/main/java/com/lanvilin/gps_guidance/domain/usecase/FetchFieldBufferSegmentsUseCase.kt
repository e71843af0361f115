/*
 * Returns the track-segment buffer geometries for the Int given as params, wrapped as a success
 * result.
 */
package com.lanvilin.gps_guidance.domain.usecase

import com.lanvilin.domain.common.extention.success
import com.lanvilin.domain.usecase.base.UseCase
import com.lanvilin.gps_guidance.domain.repository.TrackSegmentsRepository
import com.vividsolutions.jts.geom.MultiPolygon
import java.util.LinkedHashMap

class FetchFieldBufferSegmentsUseCase(
    private val trackSegmentsRepository: TrackSegmentsRepository
) : UseCase<LinkedHashMap<Int, MultiPolygon>, Int>() {
    /**
     * LinkedHashMap keeps the order in which the repository inserted the Int keys.
     */
    override suspend fun run(params: Int) = success(
        trackSegmentsRepository.getTrackSegmentsBuffers(params)
    )

}
