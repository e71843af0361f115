/*
 * Serializable record of a task's area, distance and elapsed time, with elapsedTime read from the
 * "elapsed_time" key.
 */
package com.selrivel.selrivel_sdk.data.device.dto.asb

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class AsbCanTaskDto(
    val area: Double,
    @SerialName("elapsed_time")
    val elapsedTime: Int,
    val distance: Double
)
