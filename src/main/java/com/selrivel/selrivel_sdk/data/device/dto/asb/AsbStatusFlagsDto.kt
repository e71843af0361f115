/*
 * Holds the status_flags value as one string, with no parsing of separate flags.
 */
package com.selrivel.selrivel_sdk.data.device.dto.asb

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class AsbStatusFlagsDto(
    @SerialName("status_flags")
    val flags: String
)
