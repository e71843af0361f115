/*
 * Removes the U-turn parameters linked to one track id by delegating to the repository's
 * deleteByTrackId and returning its Result.
 */
package com.lanvilin.domain.usecase.track

import com.lanvilin.domain.repository.track.TrackUTurnParametersRepository
import com.lanvilin.domain.usecase.base.UseCase

class DeleteUTurnParametersByTrackIdUseCase(
    private val trackUTurnParametersRepository: TrackUTurnParametersRepository,
) : UseCase<Int, Int>() {
    override suspend fun run(params: Int): Result<Int> {
        return trackUTurnParametersRepository.deleteByTrackId(params)
    }
}
