/*
 * Loads track entities for a task and field through the repository, with sort direction taken from
 * the request.
 */
package com.lanvilin.gps_guidance.domain.usecase.track

import com.lanvilin.domain.common.extention.success
import com.lanvilin.domain.usecase.base.UseCase
import com.lanvilin.gps_guidance.domain.entity.track_params_entities.TrackRequestEntity
import com.lanvilin.gps_guidance.domain.repository.TrackEntityRepository
import com.alvorix.lanvilin.db.entity.TrackEntity

class LoadTracksUseCase(
    private val trackEntityRepository: TrackEntityRepository
) : UseCase<List<TrackEntity>, TrackRequestEntity>() {
    override suspend fun run(params: TrackRequestEntity): Result<List<TrackEntity>> {
        // Passes task id, field id and ascending flag in that order; an empty list still counts as
        // success.
        return success(
            trackEntityRepository.getTrackWithOperation(
                params.taskId,
                params.fieldId,
                params.isSortDataAscending
            )
        )
    }
}
