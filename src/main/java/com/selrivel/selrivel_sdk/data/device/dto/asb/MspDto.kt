/*
 * Generic serializable wrapper that places its payload under the "MSP" JSON key.
 */
package com.selrivel.selrivel_sdk.data.device.dto.asb

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class MspDto<T>(
    @SerialName("MSP")
    val nesting: T
)
