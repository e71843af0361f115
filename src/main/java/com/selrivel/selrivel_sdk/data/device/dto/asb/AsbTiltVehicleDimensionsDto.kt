/*
 * Carries wheel base and track width as doubles; trackWidth reads and writes the JSON key
 * wheel_width.
 */
package com.selrivel.selrivel_sdk.data.device.dto.asb

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class AsbTiltVehicleDimensionsDto(
    @SerialName("wheel_base")
    val wheelBase: Double,
    @SerialName("wheel_width")
    val trackWidth: Double,
)
