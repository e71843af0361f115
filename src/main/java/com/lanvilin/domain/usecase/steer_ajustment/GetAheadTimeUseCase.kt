/*
 * Reads the ahead time from the repository and returns it as a success, or as an
 * AdjustParamException failure when the repository gives null.
 */
package com.lanvilin.domain.usecase.steer_ajustment

import com.lanvilin.domain.common.exceptions.AdjustParamException
import com.lanvilin.domain.common.extention.failure
import com.lanvilin.domain.common.extention.success
import com.lanvilin.domain.repository.ASBAdjustmentRepository
import com.lanvilin.domain.usecase.base.UseCase

class GetAheadTimeUseCase(
    private val asbAdjustmentRepository: ASBAdjustmentRepository
) : UseCase<Int, Unit>() {
    override suspend fun run(params: Unit): Result<Int> {
        // A zero value still counts as a success; only null fails.
        return asbAdjustmentRepository.getAheadTime()?.success()
            ?: AdjustParamException("Couldn't read Ahead time from Device").failure()
    }
}
