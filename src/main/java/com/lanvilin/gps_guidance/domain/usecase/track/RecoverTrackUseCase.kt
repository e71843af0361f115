/*
 * Asks the repository to recover a track by integer id and returns the repository's Boolean.
 */
package com.lanvilin.gps_guidance.domain.usecase.track

import com.lanvilin.domain.usecase.base.UseCase
import com.lanvilin.gps_guidance.domain.repository.TrackEntityRepository

class RecoverTrackUseCase(
    private val trackEntityRepository: TrackEntityRepository,
) : UseCase<Boolean, Int>() {
    override suspend fun run(params: Int): Result<Boolean> {
        // A false answer still arrives as a success.
        return Result.success(trackEntityRepository.recoverTrack(params))
    }
}
