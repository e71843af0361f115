/*
 * Generic serializable wrapper that places its payload under the "kySDU" JSON key.
 */
package com.selrivel.selrivel_sdk.data.device.dto.asb

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class KySduDto<T>(
    @SerialName("kySDU")
    val nesting: T
)
