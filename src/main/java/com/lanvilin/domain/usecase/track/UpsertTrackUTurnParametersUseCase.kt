/*
 * Inserts or updates a U-turn parameters entity through the repository's upsert and returns the
 * Int Result it produces without change.
 */
package com.lanvilin.domain.usecase.track

import com.lanvilin.domain.entity.track.TrackUTurnParametersEntity
import com.lanvilin.domain.repository.track.TrackUTurnParametersRepository
import com.lanvilin.domain.usecase.base.UseCase

class UpsertTrackUTurnParametersUseCase(
    private val trackUTurnParametersRepository: TrackUTurnParametersRepository,
) : UseCase<Int, TrackUTurnParametersEntity>() {
    /**
     * The repository, not this class, decides whether the entity is new or already stored.
     */
    override suspend fun run(params: TrackUTurnParametersEntity): Result<Int> {
        return trackUTurnParametersRepository.upsert(params)
    }
}
