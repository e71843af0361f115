/*
 * Builds the paired ID repository, which only the control switch panel has. A service for
 * CspPairedIdApi at the device IP goes into a data source running on the given dispatcher, and the
 * repository wraps that source. The five other device types are listed by name and throw
 * NonExistentRepositoryException.
 */
package com.selrivel.selrivel_sdk.data.repository.factory

import com.selrivel.exception.NonExistentRepositoryException
import com.selrivel.selrivel_sdk.data.device.SelrivelClient
import com.selrivel.selrivel_sdk.data.device.api.csp.CspPairedIdApi
import com.selrivel.selrivel_sdk.data.device.source.csp.CspPairedIdDeviceDataSource
import com.selrivel.selrivel_sdk.data.repository.PairedIdRepository
import com.selrivel.selrivel_sdk.data.repository.impl.CspPairedIdRepository
import com.selrivel.model.DeviceType
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/**
 * The when has no else branch, so it must name every DeviceType. A type added to DeviceType needs
 * a branch here before this compiles.
 */
internal fun RepositoryFactory.createPairedIdRepository(
    deviceIp: String,
    deviceType: DeviceType,
    ioDispatcher: CoroutineDispatcher = Dispatchers.IO
): PairedIdRepository? {
    return when (deviceType) {
        DeviceType.CONTROL_SWITCH_PANEL -> {
            CspPairedIdRepository(
                CspPairedIdDeviceDataSource(
                    SelrivelClient.buildService(
                        deviceIp,
                        CspPairedIdApi::class.java
                    ),
                    ioDispatcher,
                )
            )
        }

        DeviceType.BASE, DeviceType.ROVER, DeviceType.POWERSTEER, DeviceType.MOVING_BASE, DeviceType.MOVING_ROVER ->
            throw NonExistentRepositoryException("${deviceType.name} device doesn't support paired ID settings")
    }
}
