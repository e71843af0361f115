/*
 * Reads the steering adjustment value, an Int, from the steering repository. It needs no input, so
 * callers pass Unit.
 */
package com.lanvilin.gps_guidance.domain.usecase

import com.lanvilin.domain.usecase.base.UseCase
import com.lanvilin.gps_guidance.domain.repository.SteeringRepository

class GetSteeringAdjustmentParamsUseCase(
    private val steeringRepository: SteeringRepository
) : UseCase<Int, Unit>() {

    /**
     * The repository's Result is returned as is, so its failures reach the caller unchanged.
     */
    override suspend fun run(params: Unit): Result<Int> =
        steeringRepository.getSteeringParam()
}
