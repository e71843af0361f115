/*
 * Holds power steering readings as strings, with no parsing or units applied.
 */
package com.selrivel.selrivel_sdk.model

data class PowersteerStatus(
    val position: String,
    val speed: String,
    val voltage: String,
    val current: String,
    val temperature: String,
    val faultCode: String,
    val electricAngle: String,
    val firmwareVersion: String
)
