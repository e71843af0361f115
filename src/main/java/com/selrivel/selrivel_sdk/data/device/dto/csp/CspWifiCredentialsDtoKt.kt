/*
 * Copies ssid and password unchanged from the DTO into a WifiCredentials model by named arguments.
 */
@file:JvmName("CspWifiCredentialsDtoKt")

package com.selrivel.selrivel_sdk.data.device.dto.csp

import com.selrivel.selrivel_sdk.model.WifiCredentials

internal fun CspWifiCredentialsDto.asExternalModel(): WifiCredentials {
    return WifiCredentials(ssid = ssid, password = password)
}
