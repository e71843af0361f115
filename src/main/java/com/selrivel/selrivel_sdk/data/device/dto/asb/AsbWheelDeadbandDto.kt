/*
 * Carries a steering deadband as a Double under the JSON key steer_deadband.
 */
package com.selrivel.selrivel_sdk.data.device.dto.asb

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class AsbWheelDeadbandDto(
    @SerialName("steer_deadband")
    val deadband: Double,
)
