/*
 * Inserts or updates a headland through the repository's upsert and returns the Int it gives back.
 */
package com.lanvilin.domain.usecase.headland

import com.lanvilin.domain.common.extention.success
import com.lanvilin.domain.entity.headland.FieldHeadLand
import com.lanvilin.domain.repository.FieldHeadLandRepository
import com.lanvilin.domain.usecase.base.UseCase

class SaveHeadLandUseCase(private val headLandRepository: FieldHeadLandRepository) :
    UseCase<Int, FieldHeadLand>() {
    override suspend fun run(params: FieldHeadLand): Result<Int> {
        // The Int comes straight from upsertFieldHeadLand, and this code does not inspect it.
        return success(headLandRepository.upsertFieldHeadLand(params))
    }
}
