/*
 * Removes one stored adjustment preset through the repository and wraps the repository's integer
 * return in a successful Result.
 */
package com.lanvilin.domain.usecase.steer_ajustment

import com.lanvilin.domain.entity.steer_ajustment.ASBAdjustmentEntity
import com.lanvilin.domain.repository.ASBAdjustmentRepository
import com.lanvilin.domain.usecase.base.UseCase

class DeleteAdjustmentPresetUseCase(private val asbAdjustmentRepository: ASBAdjustmentRepository) :
    UseCase<Int, ASBAdjustmentEntity>() {
    override suspend fun run(params: ASBAdjustmentEntity): Result<Int> {
        // There is no null check or failure branch here, so whatever the repository returns is
        // reported as a success.
        return Result.success(asbAdjustmentRepository.deleteASBAdjustmentPreset(params))
    }
}
