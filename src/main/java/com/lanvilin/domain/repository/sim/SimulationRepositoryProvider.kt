/*
 * Contract for getting a simulation repository, either for a given device IP and device type or
 * for the active device.
 */
package com.lanvilin.domain.repository.sim

import com.selrivel.selrivel_sdk.data.repository.SimulationRepository
import com.selrivel.model.DeviceType

interface SimulationRepositoryProvider {

    suspend fun getSimulationRepository(
        deviceIp: String,
        deviceType: DeviceType,
    ): SimulationRepository

    suspend fun getSimulationRepositoryForActiveDevice(): SimulationRepository

}
