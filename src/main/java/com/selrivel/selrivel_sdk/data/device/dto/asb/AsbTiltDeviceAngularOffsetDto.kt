/*
 * Carries roll, pitch and yaw as doubles; with no defaults, decoding fails when any of the three
 * JSON keys is absent.
 */
package com.selrivel.selrivel_sdk.data.device.dto.asb

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class AsbTiltDeviceAngularOffsetDto(
    @SerialName("ant_roll")
    val roll: Double,
    @SerialName("ant_pitch")
    val pitch: Double,
    @SerialName("ant_yaw")
    val yaw: Double,
)
