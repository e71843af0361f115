/*
 * Builds the advanced-settings entity from the device. It first reads the algorithm type. If that
 * type is pure pursuit, it returns the algorithm-only variant without reading adjustment values.
 * Otherwise it reads the device's adjustment parameters and wraps them. If either read returns
 * null, the result is an AdjustParamException failure.
 */
package com.lanvilin.domain.usecase.steer_ajustment

import com.lanvilin.domain.common.exceptions.AdjustParamException
import com.lanvilin.domain.common.extention.failure
import com.lanvilin.domain.common.extention.success
import com.lanvilin.domain.entity.steer_ajustment.AdvancedEntity
import com.lanvilin.domain.repository.ASBAdjustmentRepository
import com.lanvilin.domain.usecase.base.UseCase

class GetAdvancedEntityUseCase(private val asbAdjustmentRepository: ASBAdjustmentRepository) :
    UseCase<AdvancedEntity, ReadParams.FromDevice>() {
    override suspend fun run(params: ReadParams.FromDevice): Result<AdvancedEntity> {
        return asbAdjustmentRepository.getAlgorithmType()
            ?.let { algorithmType ->
                when {
                    // Pure pursuit stops here, so the second device read is skipped entirely.
                    algorithmType.isPurePursuitAlgoType() -> AdvancedEntity.AdvancedAlgo(algorithmType).success()
                    else -> asbAdjustmentRepository.getASBAdjustmentFromDevice(params.deviceEntity)
                        ?.success()
                        ?.getOrNull()
                        ?.let { AdvancedEntity.AdvancedAdjustmentEntity(it).success() }
                        ?: AdjustParamException("Couldn't read parm from asb").failure()
                }
            } ?: AdjustParamException("Couldn't read parm from asb").failure()
    }
}
