/*
 * Serializable wrapper holding the single paired_id string from a JSON body.
 */
package com.selrivel.selrivel_sdk.data.device.dto.csp

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class CspPairedIdDto(
    @SerialName("paired_id") val pairedId: String
)
