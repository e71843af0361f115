/*
 * Deserializes a route's line number and xte from same-named JSON keys.
 */
package com.selrivel.selrivel_sdk.data.device.dto.asb

import kotlinx.serialization.Serializable

@Serializable
class AsbCanRouteDto(
    val line: Int,
    val xte: Double
)
