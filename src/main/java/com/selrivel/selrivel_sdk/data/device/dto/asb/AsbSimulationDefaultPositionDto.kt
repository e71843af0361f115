/*
 * Serializable payload of a simulation's default coordinates; when decoding, a missing reset_pos
 * becomes 1 and a missing speed becomes null.
 */
package com.selrivel.selrivel_sdk.data.device.dto.asb

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class AsbSimulationDefaultPositionDto(
    @SerialName("reset_pos")
    val resetPosition: Int = 1,

    @SerialName("default_lat")
    val defaultLatitude: Double,

    @SerialName("default_lon")
    val defaultLongitude: Double,

    val speed: Int? = null,
)
