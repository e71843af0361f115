/*
 * Deletes one stored U-turn parameters record by passing the given entity to the repository and
 * returning its Result unchanged.
 */
package com.lanvilin.domain.usecase.track

import com.lanvilin.domain.entity.track.TrackUTurnParametersEntity
import com.lanvilin.domain.repository.track.TrackUTurnParametersRepository
import com.lanvilin.domain.usecase.base.UseCase

class DeleteTrackUTurnParametersUseCase(
    private val trackUTurnParametersRepository: TrackUTurnParametersRepository,
) : UseCase<Int, TrackUTurnParametersEntity>() {
    /**
     * The Int comes straight from the repository's delete, and this class adds no checks or
     * mapping.
     */
    override suspend fun run(params: TrackUTurnParametersEntity): Result<Int> {
        return trackUTurnParametersRepository.delete(params)
    }
}
