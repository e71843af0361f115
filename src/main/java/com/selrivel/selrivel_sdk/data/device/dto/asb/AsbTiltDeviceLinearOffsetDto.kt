/*
 * Carries three linear offsets as doubles; the JSON keys come from SerialName, so renaming a
 * property leaves the wire format unchanged.
 */
package com.selrivel.selrivel_sdk.data.device.dto.asb

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class AsbTiltDeviceLinearOffsetDto(
    @SerialName("ant_lr_offs")
    val leftToRight: Double,
    @SerialName("ant_fb_offs")
    val backToFront: Double,
    @SerialName("ant_height")
    val height: Double,
)
