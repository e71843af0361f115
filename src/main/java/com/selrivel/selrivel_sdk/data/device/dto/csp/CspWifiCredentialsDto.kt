/*
 * Binds the wifi_ssid and wifi_password keys to ssid and password; both are required, with no
 * defaults.
 */
package com.selrivel.selrivel_sdk.data.device.dto.csp

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class CspWifiCredentialsDto(
    @SerialName("wifi_ssid")
    val ssid: String,
    @SerialName("wifi_password")
    val password: String
)
