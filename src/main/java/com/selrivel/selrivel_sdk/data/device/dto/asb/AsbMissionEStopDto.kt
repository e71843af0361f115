package com.selrivel.selrivel_sdk.data.device.dto.asb

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Emergency stop of the running mission.
 */
@Serializable
class AsbMissionEStopDto(
    @SerialName("estop")
    val eStop: Int,
)
