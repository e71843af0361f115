/*
 * Serializable holder for a device's status flags, kept as one string.
 */
package com.selrivel.selrivel_sdk.data.device.dto.l2

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class L2StatusFlagsDto(
    @SerialName("status_flags")
    val flags: String
)
