/*
 * Generic serializable wrapper that nests any payload type under the serialized key "SR".
 */
package com.selrivel.selrivel_sdk.data.device.dto.asb

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class SrDto<T>(
    @SerialName("SR")
    val nesting: T
)
