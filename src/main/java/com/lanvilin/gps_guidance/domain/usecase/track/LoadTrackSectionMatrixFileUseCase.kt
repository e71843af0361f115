/*
 * Loads the track section control matrix file for an integer id as a String result.
 */
package com.lanvilin.gps_guidance.domain.usecase.track

import com.lanvilin.domain.usecase.base.UseCase
import com.lanvilin.gps_guidance.domain.repository.TrackEntityRepository

class LoadTrackSectionMatrixFileUseCase(
    private val trackEntityRepository: TrackEntityRepository,
) : UseCase<String, Int>() {
    override suspend fun run(params: Int): Result<String> {
        // Always wraps in success; any repository exception escapes run uncaught.
        return Result.success(trackEntityRepository.getTrackSectionControlMatrixFile(params))
    }
}
