/*
 * Holds three Float filter settings, one each for roll, pitch and yaw.
 */
package com.selrivel.selrivel_sdk.model

data class ImuSelrivelConfig(
    val filterRoll: Float,
    val filterPitch: Float,
    val filterYaw: Float,
)
