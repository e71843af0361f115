/*
 * Holds a power-steering status reading decoded with kotlinx.serialization; every reading, numeric
 * ones included, is kept as a string, and three fields map to snake_case keys.
 */
package com.selrivel.selrivel_sdk.data.device.dto.asb

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class AsbPowersteerStatusDto(
    val position: String,
    val speed: String,
    val voltage: String,
    val current: String,
    val temperature: String,
    @SerialName("fault_code")
    val faultCode: String,
    @SerialName("electric_angle")
    val electricAngle: String,
    @SerialName("fw_ver")
    val firmwareVersion: String,
)
