/*
 * Deletes the track with the given Int id through TrackEntityRepository and reports success.
 */
package com.lanvilin.gps_guidance.domain.usecase.track

import com.lanvilin.domain.common.extention.success
import com.lanvilin.domain.usecase.base.UseCase
import com.lanvilin.gps_guidance.domain.repository.TrackEntityRepository

class DeleteTrackEntityUseCase(
    private val trackEntityRepository: TrackEntityRepository
): UseCase<Unit, Int>() {
    override suspend fun run(params: Int): Result<Unit> {
        trackEntityRepository.deleteTrack(params)
        // Nothing from deleteTrack is checked, so success means only that it returned without
        // throwing.
        return success(Unit)
    }
}
