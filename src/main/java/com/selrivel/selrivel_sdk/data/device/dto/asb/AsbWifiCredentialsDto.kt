/*
 * Carries Wi-Fi credentials, mapped to the JSON keys wifi_ssid and wifi_password.
 */
package com.selrivel.selrivel_sdk.data.device.dto.asb

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class AsbWifiCredentialsDto(
    @SerialName("wifi_ssid")
    val ssid: String,
    @SerialName("wifi_password")
    val password: String,
)
