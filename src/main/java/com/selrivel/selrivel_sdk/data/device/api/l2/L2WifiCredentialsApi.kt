/*
 * Reads and writes the receiver's Wi-Fi name and password on config. Unlike the steering's call,
 * the body here is a bare L2WifiCredentialsDto with no page wrapper.
 */
package com.selrivel.selrivel_sdk.data.device.api.l2

import com.selrivel.selrivel_sdk.data.device.dto.l2.L2WifiCredentialsDto
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PUT

/**
 * WiFi network name and password of the receiver.
 */
interface L2WifiCredentialsApi {

    @GET("config?wifi_ssid&wifi_password")
    suspend fun getWifiCredentials(): L2WifiCredentialsDto

    @PUT("config")
    suspend fun putWifiCredentials(@Body wifiCredentials: L2WifiCredentialsDto): L2WifiCredentialsDto
}
