/*
 * Maps the serialized key steer_maxangle to a Double holding the maximum steering angle.
 */
package com.selrivel.selrivel_sdk.data.device.dto.asb

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class AsbSteerMaxAngleDto(
    @SerialName("steer_maxangle") val maxSteerAngle: Double
)
