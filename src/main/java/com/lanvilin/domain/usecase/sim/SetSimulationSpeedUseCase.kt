/*
 * Sets the simulation speed on the active device and returns the repository's Result holding a
 * Double.
 */
package com.lanvilin.domain.usecase.sim

import com.lanvilin.domain.repository.sim.SimulationRepositoryProvider
import com.lanvilin.domain.usecase.base.UseCase
import com.selrivel.selrivel_sdk.data.repository.SimulationRepository

class SetSimulationSpeedUseCase(
    private val provider: SimulationRepositoryProvider,
) : UseCase<Double, Double>() {

    override suspend fun run(params: Double): Result<Double> {
        val repository: SimulationRepository = provider.getSimulationRepositoryForActiveDevice()
        // No range check is made here, so the value reaches setSpeed unchanged and its Result,
        // failures included, is returned as is.
        return repository.setSpeed(params)
    }
}
