/*
 * Maps the serialized key steer_algo_act to an Int property for kotlinx.serialization decoding.
 */
package com.selrivel.selrivel_sdk.data.device.dto.asb

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class AsbSteeringAlgorithmDto(
    @SerialName("steer_algo_act") val steeringAlgorithm: Int
)
