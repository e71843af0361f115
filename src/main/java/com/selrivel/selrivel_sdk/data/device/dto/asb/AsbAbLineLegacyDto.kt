/*
 * Flat AB line form that holds four Double coordinates instead of two nested points; the JSON x
 * keys fill the Lat properties and the y keys fill the Lng properties.
 */
package com.selrivel.selrivel_sdk.data.device.dto.asb

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class AsbAbLineLegacyDto(
    @SerialName("steer_a_x") val steerALat: Double,
    @SerialName("steer_a_y") val steerALng: Double,
    @SerialName("steer_b_x") val steerBLat: Double,
    @SerialName("steer_b_y") val steerBLng: Double,
)
