/*
 * Wraps a payload of generic type T under the JSON key task, so T also needs a serializer.
 */
package com.selrivel.selrivel_sdk.data.device.dto.asb

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class CanTaskDto<T>(
    @SerialName("task")
    val nesting: T,
)
