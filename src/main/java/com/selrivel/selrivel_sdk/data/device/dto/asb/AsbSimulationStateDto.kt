/*
 * Holds one simulation state; kotlinx.serialization maps each property to a snake_case JSON key,
 * such as default_lat and drive_distance.
 */
package com.selrivel.selrivel_sdk.data.device.dto.asb

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The run and u_turn flags are typed String, not Boolean.
 */
@Serializable
class AsbSimulationStateDto(
    @SerialName("run") val isRunning: String,
    @SerialName("speed") val speed: Double,
    @SerialName("wheels_ratio") val wheelsRatio: Double,
    @SerialName("default_lat") val defaultLatitude: Double,
    @SerialName("default_lon") val defaultLongitude: Double,
    @SerialName("u_turn") val isUTurnEnabled: String,
    @SerialName("drive_distance") val driveDistance: Double
)
