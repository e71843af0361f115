/*
 * Returns the stored adjustment presets from the repository as a successful Result.
 */
package com.lanvilin.domain.usecase.steer_ajustment

import com.lanvilin.domain.entity.steer_ajustment.ASBAdjustmentEntity
import com.lanvilin.domain.repository.ASBAdjustmentRepository
import com.lanvilin.domain.usecase.base.UseCase

class GetAsbAdjustmentPresetsUseCase(
    private val asbAdjustmentRepository: ASBAdjustmentRepository
) : UseCase<List<ASBAdjustmentEntity>, Unit>() {

    override suspend fun run(params: Unit): Result<List<ASBAdjustmentEntity>> {
        // There is no failure branch, so an empty list from the repository is still passed on as a
        // success.
        return Result.success(asbAdjustmentRepository.getASBAdjustmentPreset())
    }
}
