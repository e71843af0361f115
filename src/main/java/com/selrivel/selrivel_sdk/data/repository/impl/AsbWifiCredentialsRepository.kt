/*
 * Reads and sets the steering's Wi-Fi name and password inside deviceResult. The read copies the
 * DTO's ssid and password into the model. The write sends the model as the steering DTO and builds
 * the result from the reply's nesting field, so it shows what the device answered.
 */
package com.selrivel.selrivel_sdk.data.repository.impl

import com.selrivel.selrivel_sdk.data.device.source.asb.AsbWifiCredentialsDeviceDataSource
import com.selrivel.selrivel_sdk.data.repository.WifiCredentialsRepository
import com.selrivel.selrivel_sdk.model.WifiCredentials
import com.selrivel.selrivel_sdk.model.asAsbDeviceDto

internal class AsbWifiCredentialsRepository(
    private val deviceSource: AsbWifiCredentialsDeviceDataSource,
) : WifiCredentialsRepository {

    override suspend fun getWifiCredentials(): Result<WifiCredentials> = deviceResult {
        val dto = deviceSource.getWifiCredentials()
        WifiCredentials(dto.ssid, dto.password)
    }

    override suspend fun setWifiCredentials(wifiCredentials: WifiCredentials): Result<WifiCredentials> = deviceResult {
        val dto = deviceSource.putWifiCredentials(wifiCredentials.asAsbDeviceDto()).nesting
        WifiCredentials(dto.ssid, dto.password)
    }
}
