/*
 * Supplies SteeringCalibrationRepository instances in two ways: for the active device through
 * SelrivelApiFactory with the ROVER controller type, or for an explicit IP and device type through
 * RepositoryFactory.
 */
package com.lanvilin.data.reposiotry

import com.lanvilin.data.api.ControllerType
import com.lanvilin.data.api.SelrivelApiFactory
import com.lanvilin.domain.repository.PreciseSteeringRepositoryProvider
import com.selrivel.selrivel_sdk.data.repository.SteeringCalibrationRepository
import com.selrivel.selrivel_sdk.data.repository.factory.RepositoryFactory
import com.selrivel.model.DeviceType
import com.selrivel.model.VersionRest
import kotlinx.coroutines.Dispatchers

class PreciseSteeringRepositoryProviderImpl(
    private val selrivelApiFactory: SelrivelApiFactory
) : PreciseSteeringRepositoryProvider {

    /**
     * Choosing the active device is left to SelrivelApiFactory; this method only fixes the
     * repository class and the ROVER controller.
     */
    override suspend fun getPreciseSteeringRepositoryForActiveDevice(): SteeringCalibrationRepository =
        selrivelApiFactory.provideApi(SteeringCalibrationRepository::class.java, ControllerType.ROVER)

    override fun getPreciseSteeringRepository(
        deviceIp: String,
        deviceType: DeviceType
    ): SteeringCalibrationRepository {
        // Builds a new repository on every call, fixed to REST V1_0 and the IO dispatcher; this
        // class keeps no instance between calls.
        return RepositoryFactory.create(
            deviceIp = deviceIp,
            deviceType = deviceType,
            versionRest = VersionRest.V1_0,
            modelClass = SteeringCalibrationRepository::class.java,
            ioDispatcher = Dispatchers.IO
        )
    }
}
