package com.selrivel.selrivel_sdk.model

/**
 * @param wheelBase Distance in meters between the front, and back axle
 * @param trackWidth Distance in meters between the left, and right wheels
 */
data class VehicleDimensions(
    val wheelBase: Double,
    val trackWidth: Double,
)
