/*
 * Fetches the current algorithm type from the repository and turns a null answer into an
 * AdjustParamException failure instead of a null result.
 */
package com.lanvilin.domain.usecase.steer_ajustment

import com.lanvilin.domain.common.exceptions.AdjustParamException
import com.lanvilin.domain.common.extention.failure
import com.lanvilin.domain.common.extention.success
import com.lanvilin.domain.entity.steer_ajustment.AlgorithmType
import com.lanvilin.domain.repository.ASBAdjustmentRepository
import com.lanvilin.domain.usecase.base.UseCase

class GetAlgorithmTypeUseCase(private val asbAdjustmentRepository: ASBAdjustmentRepository) :
    UseCase<AlgorithmType, Unit>() {
    override suspend fun run(params: Unit): Result<AlgorithmType> {
        // GetAdvancedEntityUseCase starts with this same read, but here the type is returned as it
        // is, with no branching on its kind.
        return asbAdjustmentRepository.getAlgorithmType()?.success()
            ?: AdjustParamException("Couldn't get AlgorithmType").failure()
    }
}
