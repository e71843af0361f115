/*
 * Generic serializable wrapper that reads and writes its payload under the "ECU" JSON key.
 */
package com.selrivel.selrivel_sdk.data.device.dto.asb

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class EcuDto<T>(
    @SerialName("ECU")
    val nesting: T
)
