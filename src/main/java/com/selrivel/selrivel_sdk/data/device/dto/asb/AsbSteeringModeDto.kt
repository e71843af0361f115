/*
 * Decodes the integer steer_mode JSON field into steeringMode, with no range check.
 */
package com.selrivel.selrivel_sdk.data.device.dto.asb

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class AsbSteeringModeDto(
    @SerialName("steer_mode")
    val steeringMode: Int,
)
