/*
 * Carries vehicle wheel geometry and antenna offsets, decoded from snake_case JSON keys by
 * kotlinx.serialization.
 */
package com.selrivel.selrivel_sdk.data.device.dto.asb

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * No field has a default, so decoding fails when any key is absent.
 */
@Serializable
class AsbTiltVehicleProfileDto(
    @SerialName("wheel_base")
    val wheelBase: Double,
    @SerialName("wheel_width")
    val trackWidth: Double,
    @SerialName("ant_lr_offs")
    val offsetLeftToRight: Double,
    @SerialName("ant_fb_offs")
    val offsetBackToFront: Double,
    @SerialName("ant_height")
    val offsetHeight: Double,
)
