/*
 * Sends an integer to the steering override API as the overcurrent setting. On success it answers
 * with a new Complete, and a failure from the API is passed back unchanged.
 */
package com.lanvilin.domain.usecase.wheel

import com.lanvilin.domain.entity.base.Complete
import com.lanvilin.domain.repository.SteeringOverrideApiFactory
import com.lanvilin.domain.usecase.base.UseCase

class UpdateWheelOverrideUseCase(
    private val steeringOverrideApiFactory: SteeringOverrideApiFactory
) : UseCase<Complete, Int>() {

    override suspend fun run(params: Int): Result<Complete> {
        return steeringOverrideApiFactory.getAsbSteeringOverrideParamsApi()
            .setSteeringOvercurrent(params)
            .map { Complete() }
    }
}
