package com.lanvilin.domain.repository.sim

import com.selrivel.selrivel_sdk.data.repository.SimulationRepository
import com.selrivel.model.DeviceType

interface SimulationRepositoryProvider {

    suspend fun getSimulationRepository(
        deviceIp: String,
        deviceType: DeviceType,
    ): SimulationRepository

    /**
     * Nullable, unlike getSimulationRepository; callers must handle the case where no repository
     * is returned.
     */
    suspend fun getSimulationRepositoryForActiveDevice(): SimulationRepository?

}
