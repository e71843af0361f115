/*
 * Serializable holder for a single integer overcurrent value, deprecated in favour of
 * AsbMotorParamsDto.
 */
package com.selrivel.selrivel_sdk.data.device.dto.asb

import kotlinx.serialization.Serializable

@Serializable
@Deprecated(message = "Use AsbMotorParamsDto instead")
class AsbOvercurrentDto(
    val overcurrent: Int,
)
