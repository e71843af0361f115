/*
 * Loads the headlands linked to a track id, rather than a field id, and returns them as a
 * successful Result.
 */
package com.lanvilin.domain.usecase.headland

import com.lanvilin.domain.common.extention.success
import com.lanvilin.domain.entity.headland.FieldHeadLand
import com.lanvilin.domain.repository.FieldHeadLandRepository
import com.lanvilin.domain.usecase.base.UseCase

class LoadTrackHeadlandsUseCase(private val headLendRepository: FieldHeadLandRepository) :
    UseCase<List<FieldHeadLand>, Int>() {
    override suspend fun run(params: Int): Result<List<FieldHeadLand>> {
        // An empty list is passed through as success, and repository exceptions propagate out of
        // run.
        return success(headLendRepository.getHeadlandsByTrackId(params))
    }
}
