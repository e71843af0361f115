/*
 * Serializable wrapper holding the integer stored under the serial name "reference_type".
 */
package com.selrivel.selrivel_sdk.data.device.dto.asb

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class AsbReferenceTypeDto(
    @SerialName("reference_type")
    val type: Int
)
