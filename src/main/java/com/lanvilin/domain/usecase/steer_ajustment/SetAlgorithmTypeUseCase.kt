/*
 * Asks the adjustment repository to apply an algorithm type and turns its reply into a Result.
 */
package com.lanvilin.domain.usecase.steer_ajustment

import com.lanvilin.domain.common.exceptions.AdjustParamException
import com.lanvilin.domain.common.extention.failure
import com.lanvilin.domain.common.extention.success
import com.lanvilin.domain.entity.steer_ajustment.AlgorithmType
import com.lanvilin.domain.repository.ASBAdjustmentRepository
import com.lanvilin.domain.usecase.base.UseCase

class SetAlgorithmTypeUseCase(
    private val asbAdjustmentRepository: ASBAdjustmentRepository
) : UseCase<AlgorithmType, AlgorithmType>() {

    override suspend fun run(params: AlgorithmType): Result<AlgorithmType> {
        // The early return hands back the type the repository reports, which may differ from
        // params. Only a null reply falls through.
        asbAdjustmentRepository.setAlgorithmType(params)?.let { return it.success() }
        // Reached only when setAlgorithmType returned null, so the caller gets an
        // AdjustParamException failure instead of a value.
        return AdjustParamException("Couldn't get algorithm type").failure()
    }
}
