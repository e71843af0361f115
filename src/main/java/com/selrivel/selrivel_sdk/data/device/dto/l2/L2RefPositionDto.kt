/*
 * Serializable payload carrying a fixed reference latitude, longitude and height, all as strings.
 */
package com.selrivel.selrivel_sdk.data.device.dto.l2

import com.selrivel.selrivel_sdk.model.RtkMode
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class L2RefPositionDto(
    @SerialName("rtk_mode") val rtkMode: String = RtkMode.FIXED.code,
    @SerialName("fix_pos_lat") val fixedLatitude: String,
    @SerialName("fix_pos_lon") val fixedLongitude: String,
    @SerialName("fix_pos_height") val fixedHeight: String
)
