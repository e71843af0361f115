/*
 * Builds the raw JSON repository, the only creator in this package that covers every device type
 * and so throws nothing. Types fall into three families: L2 for BASE and ROVER, Csp for the
 * control switch panel, and Asb for the powersteer and moving types. Each family gets its own raw
 * JSON API service at the device IP, its own data source on the given dispatcher, and its own
 * repository.
 */
package com.selrivel.selrivel_sdk.data.repository.factory

import com.selrivel.selrivel_sdk.data.device.SelrivelClient
import com.selrivel.selrivel_sdk.data.device.api.asb.AsbRawJsonApi
import com.selrivel.selrivel_sdk.data.device.api.csp.CspRawJsonApi
import com.selrivel.selrivel_sdk.data.device.api.l2.L2RawJsonApi
import com.selrivel.selrivel_sdk.data.device.source.asb.AsbRawJsonDeviceDataSource
import com.selrivel.selrivel_sdk.data.device.source.csp.CspRawJsonDeviceDataSource
import com.selrivel.selrivel_sdk.data.device.source.l2.L2RawJsonDeviceDataSource
import com.selrivel.selrivel_sdk.data.repository.RawJsonRepository
import com.selrivel.selrivel_sdk.data.repository.impl.AsbRawJsonRepository
import com.selrivel.selrivel_sdk.data.repository.impl.CspRawJsonRepository
import com.selrivel.selrivel_sdk.data.repository.impl.L2RawJsonRepository
import com.selrivel.model.DeviceType
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/**
 * With a branch for every DeviceType and no throw, the function always yields a repository. Adding
 * a type to DeviceType means adding a branch here.
 */
internal fun RepositoryFactory.createRawJsonRepository(
    deviceIp: String,
    deviceType: DeviceType,
    ioDispatcher: CoroutineDispatcher = Dispatchers.IO
): RawJsonRepository {
    return when (deviceType) {
        // BASE and ROVER share the same L2 raw JSON chain.
        DeviceType.BASE, DeviceType.ROVER -> {
            L2RawJsonRepository(
                L2RawJsonDeviceDataSource(
                    SelrivelClient.buildService(
                        deviceIp,
                        L2RawJsonApi::class.java
                    ),
                    ioDispatcher,
                )
            )
        }

        DeviceType.CONTROL_SWITCH_PANEL -> {
            CspRawJsonRepository(
                CspRawJsonDeviceDataSource(
                    SelrivelClient.buildService(
                        deviceIp,
                        CspRawJsonApi::class.java
                    ),
                    ioDispatcher,
                )
            )
        }

        DeviceType.MOVING_ROVER, DeviceType.MOVING_BASE, DeviceType.POWERSTEER -> {
            AsbRawJsonRepository(
                AsbRawJsonDeviceDataSource(
                    SelrivelClient.buildService(
                        deviceIp,
                        AsbRawJsonApi::class.java
                    ),
                    ioDispatcher,
                )
            )
        }
    }
}
