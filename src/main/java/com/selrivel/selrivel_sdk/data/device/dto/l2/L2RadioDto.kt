/*
 * Holds the radio settings that the device exchanges as JSON, with snake_case keys mapped to
 * properties through SerialName. Frequency, preamble length, deviation and bitrate are decoded as
 * Double, and power and RSSI as Int.
 */
package com.selrivel.selrivel_sdk.data.device.dto.l2

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * No property has a default, so decoding fails if any of the twelve keys is missing.
 */
@Serializable
class L2RadioDto(
    @SerialName("radio_mode")  val radioMode: String,
    @SerialName("radio_freq")  val radioFreq: Double,
    @SerialName("radio_sf")    val radioSf:   String,
    @SerialName("radio_bw")    val radioBw:   String,
    @SerialName("radio_cr")    val radioCr:   String,
    @SerialName("radio_power") val radioPower: Int,

    @SerialName("radio_pr_len")  val radioPrLen:     Double,
    @SerialName("radio_rssi")    val radioRssi:      Int,
    @SerialName("radio_deviat")  val radioDeviation: Double,
    @SerialName("radio_bitrate") val radioBitrate:   Double,
    @SerialName("radio_gfsk")    val radioGfsk:      String,
    @SerialName("radio_sync_w")  val radioSyncW:     String,
)
