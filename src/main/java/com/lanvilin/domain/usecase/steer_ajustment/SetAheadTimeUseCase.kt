/*
 * Sends an ahead-time value to the device through the adjustment repository and returns the
 * outcome as a Result.
 */
package com.lanvilin.domain.usecase.steer_ajustment

import com.lanvilin.domain.common.exceptions.AdjustParamException
import com.lanvilin.domain.common.extention.failure
import com.lanvilin.domain.common.extention.success
import com.lanvilin.domain.repository.ASBAdjustmentRepository
import com.lanvilin.domain.usecase.base.UseCase

class SetAheadTimeUseCase(
    private val asbAdjustmentRepository: ASBAdjustmentRepository
) : UseCase<Int, Int>() {

    /**
     * A null reply from setAheadTime becomes an AdjustParamException failure. Any non-null Int it
     * returns is wrapped as success, and that Int need not equal params.
     */
    override suspend fun run(params: Int): Result<Int> =
        asbAdjustmentRepository.setAheadTime(params)?.success()
            ?: AdjustParamException("Couldn't set Ahead time to Device").failure()
}
