/*
 * Hands out SimulationRepository instances in two ways. For the active device it defers to
 * SelrivelApiFactory with the ROVER controller type. For an explicit address and device type it
 * calls RepositoryFactory.create with REST version V1_0 and the IO dispatcher.
 */
package com.lanvilin.data.reposiotry

import com.lanvilin.data.api.ControllerType
import com.lanvilin.data.api.SelrivelApiFactory
import com.lanvilin.domain.repository.sim.SimulationRepositoryProvider
import com.selrivel.selrivel_sdk.data.repository.SimulationRepository
import com.selrivel.selrivel_sdk.data.repository.factory.RepositoryFactory
import com.selrivel.model.DeviceType
import com.selrivel.model.VersionRest
import kotlinx.coroutines.Dispatchers

class SimulationRepositoryProviderImpl(
    private val selrivelApiFactory: SelrivelApiFactory
) : SimulationRepositoryProvider{
    override suspend fun getSimulationRepositoryForActiveDevice(): SimulationRepository {
        // No address or device type is passed here; the ROVER controller type alone tells the
        // factory which API to return.
        return selrivelApiFactory.provideApi(SimulationRepository::class.java, ControllerType.ROVER)
    }

    override suspend fun getSimulationRepository(
        deviceIp: String,
        deviceType: DeviceType
    ): SimulationRepository {
        // This class keeps no cache, so each call makes its own create call with the given address
        // and type.
        return RepositoryFactory.create(
            deviceIp = deviceIp,
            deviceType = deviceType,
            versionRest = VersionRest.V1_0,
            modelClass = SimulationRepository::class.java,
            ioDispatcher = Dispatchers.IO
        )
    }
}
