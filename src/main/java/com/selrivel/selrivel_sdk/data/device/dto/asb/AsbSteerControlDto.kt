/*
 * Maps the serialized key steer_control to an Int property for kotlinx.serialization decoding.
 */
package com.selrivel.selrivel_sdk.data.device.dto.asb

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class AsbSteerControlDto(
    @SerialName("steer_control") val steerControl: Int
)
