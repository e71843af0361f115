/*
 * Serializable payload carrying one string RTCM source under the key rtcm_src.
 */
package com.selrivel.selrivel_sdk.data.device.dto.l2

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class L2RtcmSourceDto(@SerialName("rtcm_src") val rtcmSource: String)
