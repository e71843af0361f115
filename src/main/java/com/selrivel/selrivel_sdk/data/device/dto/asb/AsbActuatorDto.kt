/*
 * Serializable holder for one Int read from the JSON actuator key.
 */
package com.selrivel.selrivel_sdk.data.device.dto.asb

import kotlinx.serialization.Serializable

@Serializable
class AsbActuatorDto(
    val actuator: Int,
)
