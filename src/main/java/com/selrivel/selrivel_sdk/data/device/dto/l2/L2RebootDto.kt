/*
 * Builds a JSON reboot request whose one value is a delay string.
 */
package com.selrivel.selrivel_sdk.data.device.dto.l2

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The standard Json configuration does not encode default values, so L2RebootDto() encodes without
 * this key.
 */
@Serializable
class L2RebootDto(
    @SerialName("set_device_reboot") val delay: String = "500"
)
