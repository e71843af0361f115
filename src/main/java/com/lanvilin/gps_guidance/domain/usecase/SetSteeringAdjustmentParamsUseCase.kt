/*
 * Passes an Int steering parameter to the steering repository and returns that repository's Result
 * as is, with no checks or wrapping here.
 */
package com.lanvilin.gps_guidance.domain.usecase

import com.lanvilin.domain.usecase.base.UseCase
import com.lanvilin.gps_guidance.domain.repository.SteeringRepository

class SetSteeringAdjustmentParamsUseCase(private val steeringRepository: SteeringRepository) :
    UseCase<Int, Int>() {

    override suspend fun run(params: Int): Result<Int> {
        return steeringRepository.setSteeringParam(params)
    }
}
