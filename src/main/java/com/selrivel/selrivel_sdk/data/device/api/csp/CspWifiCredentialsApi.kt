/*
 * Reads and writes a CSP device's Wi-Fi SSID and password through config: the GET asks for both
 * keys as query names, and the PUT sends a CspWifiCredentialsDto and gets one back.
 */
package com.selrivel.selrivel_sdk.data.device.api.csp

import com.selrivel.selrivel_sdk.data.device.dto.csp.CspWifiCredentialsDto

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PUT

interface CspWifiCredentialsApi {

    @GET("config?wifi_ssid&wifi_password")
    suspend fun getWifiCredentials(): CspWifiCredentialsDto

    @PUT("config")
    suspend fun putWifiCredentials(@Body wifiCredentials: CspWifiCredentialsDto): CspWifiCredentialsDto
}
