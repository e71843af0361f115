/*
 * Supplies RtcmSourceRepository instances the same way the steering provider does: the
 * active-device path asks SelrivelApiFactory with the BASE controller type, and the explicit path
 * builds one for a given IP and device type.
 */
package com.lanvilin.data.reposiotry

import com.lanvilin.data.api.ControllerType
import com.lanvilin.data.api.SelrivelApiFactory
import com.lanvilin.domain.repository.RtcmSourceRepositoryProvider
import com.selrivel.selrivel_sdk.data.repository.RtcmSourceRepository
import com.selrivel.selrivel_sdk.data.repository.factory.RepositoryFactory
import com.selrivel.model.DeviceType
import com.selrivel.model.VersionRest
import kotlinx.coroutines.Dispatchers

class RtcmSourceRepositoryProviderImpl(
    private val selrivelApiFactory: SelrivelApiFactory
) : RtcmSourceRepositoryProvider {

    override suspend fun getRtcmSourceRepositoryForActiveDevice(): RtcmSourceRepository {
        // Uses BASE rather than ROVER, so the repository is requested for the base controller.
        return selrivelApiFactory.provideApi(RtcmSourceRepository::class.java, ControllerType.BASE)
    }

    override suspend fun getRtcmSourceRepository(deviceIp: String, deviceType: DeviceType): RtcmSourceRepository {
        // Built with REST V1_0 and the IO dispatcher on every call, and this class keeps no
        // instance between calls.
        return RepositoryFactory.create(
            deviceIp = deviceIp,
            deviceType = deviceType,
            versionRest = VersionRest.V1_0,
            modelClass = RtcmSourceRepository::class.java,
            ioDispatcher = Dispatchers.IO
        )
    }

}
