/*
 * Carries one wheel angle as a Double, serialized under the JSON key angle.
 */
package com.selrivel.selrivel_sdk.data.device.dto.asb

import kotlinx.serialization.Serializable

@Serializable
class AsbWheelsAngleDto(
    val angle: Double,
)
