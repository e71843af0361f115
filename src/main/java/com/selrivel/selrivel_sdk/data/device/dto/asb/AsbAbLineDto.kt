/*
 * Serializable AB line made of two nested points, keyed pt_A and pt_B in JSON.
 */
package com.selrivel.selrivel_sdk.data.device.dto.asb

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class AsbAbLineDto(
    @SerialName("pt_A") val pointA: AsbPointDto,
    @SerialName("pt_B") val pointB: AsbPointDto,
)
