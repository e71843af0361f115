/*
 * Serializable payload whose speed property is stored under reset_pos, defaulting to 1.
 */
package com.selrivel.selrivel_sdk.data.device.dto.asb

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class AsbSimulationResetPositionDto(
    @SerialName("reset_pos")
    val speed: Int = 1,
)
