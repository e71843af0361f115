/*
 * Unwraps JSON where the route object sits under the current_line key.
 */
package com.selrivel.selrivel_sdk.data.device.dto.asb

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class AsbCanRouteWrapperDto(
    @SerialName("current_line")
    val asbCanRouteDto: AsbCanRouteDto
)
