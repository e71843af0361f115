/*
 * Reads and writes a device's Wi-Fi name and password, each call returning a Result.
 */
package com.selrivel.selrivel_sdk.data.repository

import com.selrivel.selrivel_sdk.model.WifiCredentials

interface WifiCredentialsRepository : DeviceRepository {
    suspend fun getWifiCredentials(): Result<WifiCredentials>
    suspend fun setWifiCredentials(wifiCredentials: WifiCredentials): Result<WifiCredentials>
}
