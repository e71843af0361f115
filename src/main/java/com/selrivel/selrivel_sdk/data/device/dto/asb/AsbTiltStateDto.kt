/*
 * Wraps the JSON tilt_comp value as a plain string; no allowed values are enforced here.
 */
package com.selrivel.selrivel_sdk.data.device.dto.asb

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class AsbTiltStateDto(
    @SerialName("tilt_comp")
    val state: String,
)
