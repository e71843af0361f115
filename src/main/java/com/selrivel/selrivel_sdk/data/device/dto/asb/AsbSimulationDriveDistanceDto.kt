/*
 * Serializable payload with one required drive distance, stored under the key drive_distance.
 */
package com.selrivel.selrivel_sdk.data.device.dto.asb

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class AsbSimulationDriveDistanceDto(
    @SerialName("drive_distance")
    val driveDistance: Double,
)
