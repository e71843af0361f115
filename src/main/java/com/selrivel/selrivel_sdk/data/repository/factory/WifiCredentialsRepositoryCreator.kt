/*
 * Builds the Wi-Fi credentials repository for any device type, picking one of three API families
 * by type. BASE and ROVER use the L2 API, POWERSTEER, MOVING_BASE and MOVING_ROVER use the Asb
 * API, and CONTROL_SWITCH_PANEL uses the Csp API. Each branch builds its service on the device
 * address, wraps it in the matching data source running on the given dispatcher, and returns the
 * matching repository.
 */
package com.selrivel.selrivel_sdk.data.repository.factory

import com.selrivel.selrivel_sdk.data.device.SelrivelClient
import com.selrivel.selrivel_sdk.data.device.api.asb.AsbWifiCredentialsApi
import com.selrivel.selrivel_sdk.data.device.api.csp.CspWifiCredentialsApi
import com.selrivel.selrivel_sdk.data.device.api.l2.L2WifiCredentialsApi
import com.selrivel.selrivel_sdk.data.device.source.asb.AsbWifiCredentialsDeviceDataSource
import com.selrivel.selrivel_sdk.data.device.source.csp.CspWifiCredentialsDeviceDataSource
import com.selrivel.selrivel_sdk.data.device.source.l2.L2WifiCredentialsDeviceDataSource
import com.selrivel.selrivel_sdk.data.repository.WifiCredentialsRepository
import com.selrivel.selrivel_sdk.data.repository.impl.AsbWifiCredentialsRepository
import com.selrivel.selrivel_sdk.data.repository.impl.CspWifiCredentialsRepository
import com.selrivel.selrivel_sdk.data.repository.impl.L2WifiCredentialsRepository
import com.selrivel.model.DeviceType
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

fun RepositoryFactory.createWifiCredentialsRepository(
    deviceIp: String,
    deviceType: DeviceType,
    ioDispatcher: CoroutineDispatcher = Dispatchers.IO
): WifiCredentialsRepository {
    // This is the only creator here with no throwing branch. The when lists every DeviceType
    // without else, so a new type will not compile until it is given one of the three families or
    // a new one.
    return when (deviceType) {
        DeviceType.BASE,
        DeviceType.ROVER -> {
            val service = SelrivelClient.buildService(
                baseUrl = deviceIp,
                serviceClass = L2WifiCredentialsApi::class.java,
            )
            val deviceSource = L2WifiCredentialsDeviceDataSource(service, ioDispatcher)
            L2WifiCredentialsRepository(deviceSource)
        }
        DeviceType.POWERSTEER,
        DeviceType.MOVING_BASE,
        DeviceType.MOVING_ROVER -> {
            val service = SelrivelClient.buildService(
                baseUrl = deviceIp,
                serviceClass = AsbWifiCredentialsApi::class.java,
            )
            val deviceSource = AsbWifiCredentialsDeviceDataSource(service, ioDispatcher)

            AsbWifiCredentialsRepository(deviceSource)
        }
        // CONTROL_SWITCH_PANEL has a branch of its own, as the single device type using the Csp
        // API.
        DeviceType.CONTROL_SWITCH_PANEL -> {
            val service = SelrivelClient.buildService(
                baseUrl = deviceIp,
                serviceClass = CspWifiCredentialsApi::class.java,
            )
            val deviceSource = CspWifiCredentialsDeviceDataSource(service, ioDispatcher)

            CspWifiCredentialsRepository(deviceSource)
        }
    }
}
