/*
 * Has TrackEntityRepository load section control matrix files for the given Int ids and wraps its
 * Boolean answer.
 */
package com.lanvilin.gps_guidance.domain.usecase.track

import com.lanvilin.domain.usecase.base.UseCase
import com.lanvilin.gps_guidance.domain.repository.TrackEntityRepository

class LoadSectionMatrixFilesUseCase(
    private val trackEntityRepository: TrackEntityRepository
) : UseCase<Boolean, List<Int>>() {

    override suspend fun run(params: List<Int>): Result<Boolean> {
        // A false from the repository still comes back as a successful Result.
        return Result.success(trackEntityRepository.loadTrackSectionControlMatrixFile(params))
    }
}
