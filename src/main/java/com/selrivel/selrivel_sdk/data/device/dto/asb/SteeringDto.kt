/*
 * Generic serializable wrapper that nests any payload type under the serialized key "steering".
 */
package com.selrivel.selrivel_sdk.data.device.dto.asb

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class SteeringDto<T>(
    @SerialName("steering")
    val nesting: T
)
