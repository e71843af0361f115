/*
 * Inserts or updates an ASB adjustment entity and returns the Int the repository gives back.
 */
package com.lanvilin.domain.usecase.steer_ajustment

import com.lanvilin.domain.entity.steer_ajustment.ASBAdjustmentEntity
import com.lanvilin.domain.repository.ASBAdjustmentRepository
import com.lanvilin.domain.usecase.base.UseCase

/**
 * The type arguments list the result first and the input second: run takes an ASBAdjustmentEntity
 * and yields Result<Int>.
 */
class UpsertAsbAdjustmentUseCase(
    private val asbAdjustmentRepository: ASBAdjustmentRepository
) : UseCase<Int, ASBAdjustmentEntity>() {

    override suspend fun run(params: ASBAdjustmentEntity): Result<Int> =
        Result.success(asbAdjustmentRepository.upsertASBAdjustment(params))
}
