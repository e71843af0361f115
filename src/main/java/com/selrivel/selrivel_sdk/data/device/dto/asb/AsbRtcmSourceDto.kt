/*
 * Serializable wrapper holding the string stored under the serial name "rtcm_src", exposed as
 * rtcmSource.
 */
package com.selrivel.selrivel_sdk.data.device.dto.asb

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class AsbRtcmSourceDto(
    @SerialName("rtcm_src")
    val rtcmSource: String
)
