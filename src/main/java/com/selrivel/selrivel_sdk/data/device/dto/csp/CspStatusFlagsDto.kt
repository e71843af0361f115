/*
 * Carries the status_flags field as a raw string, unparsed at this layer.
 */
package com.selrivel.selrivel_sdk.data.device.dto.csp

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class CspStatusFlagsDto(
    @SerialName("status_flags")
    val flags: String
)
