/*
 * Binds the JSON key tail_restart to an integer, and a missing key decodes as zero.
 */
package com.selrivel.selrivel_sdk.data.device.dto.asb

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class AsbTailRestartDto(
    @SerialName("tail_restart") val delay: Int = 0
)
