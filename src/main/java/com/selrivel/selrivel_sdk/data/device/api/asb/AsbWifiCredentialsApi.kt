/*
 * Reads the steering's Wi-Fi keys from ECU/config and writes them to config. There, both the body
 * and the reply are wrapped in EcuDto.
 */
package com.selrivel.selrivel_sdk.data.device.api.asb

import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbWifiCredentialsDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.EcuDto
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PUT

/**
 * WiFi network name and password of the steering.
 */
interface AsbWifiCredentialsApi {

    /**
     * Query names without values pick the keys to read.
     */
    @GET("ECU/config?wifi_ssid&wifi_password")
    suspend fun getWifiCredentials(): AsbWifiCredentialsDto

    @PUT("config")
    suspend fun putWifiCredentials(@Body wifiCredentials: EcuDto<AsbWifiCredentialsDto>): EcuDto<AsbWifiCredentialsDto>
}
