/*
 * Reads the U-turn parameters entity for an Int key through the repository and passes its Result,
 * success or failure, straight to the caller.
 */
package com.lanvilin.domain.usecase.track

import com.lanvilin.domain.entity.track.TrackUTurnParametersEntity
import com.lanvilin.domain.repository.track.TrackUTurnParametersRepository
import com.lanvilin.domain.usecase.base.UseCase

class ReadTrackUTurnParametersUseCase(
    private val trackUTurnParametersRepository: TrackUTurnParametersRepository,
) : UseCase<TrackUTurnParametersEntity, Int>() {
    /**
     * There is no null or range check on params, so any handling of a missing record is left to
     * the repository.
     */
    override suspend fun run(params: Int): Result<TrackUTurnParametersEntity> {
        return trackUTurnParametersRepository.read(params)
    }
}
