/*
 * Generic serializable wrapper that nests any payload type under the serialized key "SIM".
 */
package com.selrivel.selrivel_sdk.data.device.dto.asb

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class SimDto<T>(
    @SerialName("SIM")
    val nesting: T
)
