/*
 * Writes a changed track entity back through the repository and reports completion as Unit.
 */
package com.lanvilin.gps_guidance.domain.usecase.track

import com.lanvilin.domain.common.extention.success
import com.lanvilin.domain.usecase.base.UseCase
import com.lanvilin.gps_guidance.domain.repository.TrackEntityRepository
import com.alvorix.lanvilin.db.entity.TrackEntity

class UpdateTrackEntityUseCase(
    private val trackEntityRepository: TrackEntityRepository
) : UseCase<Unit, TrackEntity>() {
    override suspend fun run(params: TrackEntity): Result<Unit> {
        trackEntityRepository.updateTrack(params)
        // Reached only after updateTrack returns, so success means the suspend call finished
        // without throwing.
        return success(Unit)
    }
}
