/*
 * Holds roll, pitch and yaw values as immutable data.
 */
package com.selrivel.selrivel_sdk.model

data class DeviceAngularOffset(
    val roll: Double,
    val pitch: Double,
    val yaw: Double
)
