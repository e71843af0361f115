/*
 * Decodes the steering_hold_en JSON field as raw, unparsed text into steeringHold.
 */
package com.selrivel.selrivel_sdk.data.device.dto.asb

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class AsbSteeringHoldStateDto(
    @SerialName("steering_hold_en")
    val steeringHold: String
)
