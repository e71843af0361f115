/*
 * Converts Wi-Fi credentials into three device-specific DTO shapes, copying ssid and password
 * unchanged. The JvmName annotation sets the name of the Java class that holds these functions.
 */
@file:JvmName("WifiCredentialsKt")

package com.selrivel.selrivel_sdk.model

import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbWifiCredentialsDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.EcuDto
import com.selrivel.selrivel_sdk.data.device.dto.csp.CspWifiCredentialsDto
import com.selrivel.selrivel_sdk.data.device.dto.l2.L2WifiCredentialsDto

fun WifiCredentials.asL2DeviceDto(): L2WifiCredentialsDto {
    return L2WifiCredentialsDto(ssid = ssid, password = password)
}

fun WifiCredentials.asCspDeviceDto(): CspWifiCredentialsDto {
    return CspWifiCredentialsDto(
        ssid = ssid,
        password = password
    )
}

/**
 * Unlike the other two, the ASB form wraps its DTO inside an EcuDto through the nesting parameter.
 */
fun WifiCredentials.asAsbDeviceDto(): EcuDto<AsbWifiCredentialsDto> {
    return EcuDto(
        nesting = AsbWifiCredentialsDto(
            ssid = ssid,
            password = password
        )
    )
}
