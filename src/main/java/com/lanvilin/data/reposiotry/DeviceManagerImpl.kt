/*
 * Reboots a device at the given IP address by building a DeviceConfigRepository from
 * RepositoryFactory on each call, typed as POWERSTEER with REST version V1_0 and the IO
 * dispatcher.
 */
package com.lanvilin.data.reposiotry

import com.lanvilin.domain.repository.config.DeviceManager
import com.selrivel.selrivel_sdk.data.repository.DeviceConfigRepository
import com.selrivel.selrivel_sdk.data.repository.factory.RepositoryFactory
import com.selrivel.model.DeviceType
import com.selrivel.model.VersionRest
import kotlinx.coroutines.Dispatchers

class DeviceManagerImpl : DeviceManager {
    override suspend fun rebootDevice(ipAddress: String) {
        val repo = RepositoryFactory.create(
            deviceIp = ipAddress,
            deviceType = DeviceType.POWERSTEER,
            versionRest = VersionRest.V1_0,
            modelClass = DeviceConfigRepository::class.java,
            ioDispatcher = Dispatchers.IO
        )

        // Any exception from reboot is not caught here and reaches the caller.
        repo.reboot()
    }
}
