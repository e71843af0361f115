/*
 * Fetches motor parameters from the steering override API that the factory supplies, and keeps
 * only their steeringOverride value in a WheelOverrideEntity. A failed Result skips the map and is
 * returned as is.
 */
package com.lanvilin.domain.usecase.wheel

import com.lanvilin.domain.entity.wheel.WheelOverrideEntity
import com.lanvilin.domain.repository.SteeringOverrideApiFactory
import com.lanvilin.domain.usecase.base.UseCase

class GetWheelOverrideUseCase(
    private val steeringOverrideApiFactory: SteeringOverrideApiFactory
) : UseCase<WheelOverrideEntity, Unit>() {

    override suspend fun run(params: Unit): Result<WheelOverrideEntity> {
        return steeringOverrideApiFactory.getAsbSteeringOverrideParamsApi().getMotorParams()
            .map {
                WheelOverrideEntity(it.steeringOverride)
            }
    }
}
