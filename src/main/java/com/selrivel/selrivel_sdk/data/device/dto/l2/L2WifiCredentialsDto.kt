/*
 * Serializable Wi-Fi credentials, mapping the network name and password to the wifi_ssid and
 * wifi_password keys.
 */
package com.selrivel.selrivel_sdk.data.device.dto.l2

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class L2WifiCredentialsDto(
    @SerialName("wifi_ssid")
    val ssid: String,
    @SerialName("wifi_password")
    val password: String
)
