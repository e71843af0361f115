/*
 * Serializes a reboot request; the set_device_reboot key carries the delay string, defaulting to
 * DELAY_BEFORE_REBOOT.
 */
package com.selrivel.selrivel_sdk.data.device.dto.csp

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

private const val DELAY_BEFORE_REBOOT = "500"

@Serializable
class CspRebootDto(
    @SerialName("set_device_reboot")
    val delay: String = DELAY_BEFORE_REBOOT
)
