/*
 * Wraps one task record so it deserializes from a JSON object's "progress" key.
 */
package com.selrivel.selrivel_sdk.data.device.dto.asb

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class AsbCanTaskWrapperDto(
    @SerialName("progress")
    val asbCanTaskDto: AsbCanTaskDto
)
