/*
 * Serializable wrapper holding the integer stored under the serial name "segment_type".
 */
package com.selrivel.selrivel_sdk.data.device.dto.asb

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class AsbSegmentTypeDto(
    @SerialName("segment_type")
    val type: Int
)
