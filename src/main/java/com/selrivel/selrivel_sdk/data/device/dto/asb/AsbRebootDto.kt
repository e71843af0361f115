/*
 * Serializes delay under the set_device_reboot key, defaulting to the string "500".
 */
package com.selrivel.selrivel_sdk.data.device.dto.asb

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class AsbRebootDto(
    @SerialName("set_device_reboot")
    val delay: String = "500",
)
