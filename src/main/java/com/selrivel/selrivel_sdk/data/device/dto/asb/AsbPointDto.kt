/*
 * Serializable point read from lat/lon keys; disengage and speed are optional and become null when
 * absent.
 */
package com.selrivel.selrivel_sdk.data.device.dto.asb

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class AsbPointDto(
    @SerialName("lat") val latitude: Double,
    @SerialName("lon") val longitude: Double,
    @SerialName("disengage") val disengage: Boolean? = null,
    @SerialName("speed") val speed: Int? = null,
)
