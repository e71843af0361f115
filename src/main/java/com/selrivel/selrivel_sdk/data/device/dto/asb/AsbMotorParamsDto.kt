/*
 * Holds motor settings read through kotlinx.serialization, where the JSON key ctr_mode fills
 * controlMode.
 */
package com.selrivel.selrivel_sdk.data.device.dto.asb

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class AsbMotorParamsDto(
    @SerialName("ctr_mode")
    val controlMode: Int,
    val overcurrent: Int,
)
