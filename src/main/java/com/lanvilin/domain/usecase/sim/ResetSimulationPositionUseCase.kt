/*
 * Resets the simulation position on the active device and hands back the repository's Result
 * unchanged.
 */
package com.lanvilin.domain.usecase.sim

import com.lanvilin.domain.repository.sim.SimulationRepositoryProvider
import com.lanvilin.domain.usecase.base.UseCase
import com.selrivel.selrivel_sdk.data.repository.SimulationRepository

class ResetSimulationPositionUseCase(
    private val simulationRepositoryProvider: SimulationRepositoryProvider
) : UseCase<Unit, Unit>() {

    override suspend fun run(params: Unit): Result<Unit> {
        // The repository is looked up on each run rather than kept in a field, so a change of
        // active device between calls is picked up.
        val repository: SimulationRepository = simulationRepositoryProvider.getSimulationRepositoryForActiveDevice()
        return repository.resetPosition()
    }

}
