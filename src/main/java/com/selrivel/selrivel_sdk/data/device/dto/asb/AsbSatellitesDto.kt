/*
 * Serializable wrapper whose gnssMode holds the integer stored under the serial name
 * "allowed_constellation".
 */
package com.selrivel.selrivel_sdk.data.device.dto.asb

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class AsbSatellitesDto(
    @SerialName("allowed_constellation")
    val gnssMode: Int
)
