package com.selrivel.selrivel_sdk.model

/**
 * All offsets in meters. Positive values:
 * - offsetLeftToRight: shift the antenna towards the right of the tractor
 * - offsetBackToFront: shift the antenna towards the front of the tractor
 * - offsetHeight: elevate the antenna w.r.t. to the ground
 *
 * @param wheelBase Distance in meters between the front, and back axle
 * @param trackWidth Distance in meters between the left, and right wheels
 * @param offsetLeftToRight Distance between the antenna and the center of the left/right
 * axis. Positive is right, negative is left.
 * @param offsetBackToFront Distance between the antenna and the center of the back/front
 * axis. Note that for the tilt sensor, the IMU itself needs to be mounted close to
 * the turning axis of the front wheels for best results. Ideally use the front axle as
 * the reference and mount the tilt sensor as close to the same distance as the antenna.
 * For tractors w/ front steering, this is somewhere between the two axles. Positive is front,
 * negative is back.
 * @param offsetHeight Distance between the antenna and the bottom of the wheels. Positive is up,
 * negative is down (the antenna can be mounted below the wheel bottom).
 */
data class TiltVehicleProfile(
    val wheelBase: Double,
    val trackWidth: Double,
    val offsetLeftToRight: Double,
    val offsetBackToFront: Double,
    val offsetHeight: Double,
)
