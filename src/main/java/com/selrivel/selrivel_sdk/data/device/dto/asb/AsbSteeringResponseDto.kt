/*
 * Decodes the hdu_kv JSON field as a Double into hduKv.
 */
package com.selrivel.selrivel_sdk.data.device.dto.asb

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class AsbSteeringResponseDto(
    @SerialName("hdu_kv")
    val hduKv: Double
)
