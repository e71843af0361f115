/*
 * Binds the JSON key act_ctrl to an integer that must be present when decoding.
 */
package com.selrivel.selrivel_sdk.data.device.dto.asb

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class AsbSteeringStateDto(
    @SerialName("act_ctrl") val steeringState: Int
)
