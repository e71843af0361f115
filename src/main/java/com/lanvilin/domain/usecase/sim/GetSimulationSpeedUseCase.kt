/*
 * Reads the current simulation speed by fetching the active device's simulation repository and
 * mapping its status Result to the speed value.
 */
package com.lanvilin.domain.usecase.sim

import com.lanvilin.domain.repository.sim.SimulationRepositoryProvider
import com.lanvilin.domain.usecase.base.UseCase
import com.selrivel.selrivel_sdk.data.repository.SimulationRepository

class GetSimulationSpeedUseCase(
    private val provider: SimulationRepositoryProvider,
) : UseCase<Double, Unit>() {

    override suspend fun run(params: Unit): Result<Double> {
        val repository: SimulationRepository = provider.getSimulationRepositoryForActiveDevice()
        // A failed getStatus Result stays a failure, and speed is read only on success.
        return repository.getStatus().map { it.speed }
    }
}
