/*
 * Holds a wheel's maximum steer angle and steer scale, and derives a related angle.
 */
package com.selrivel.selrivel_sdk.model

class WheelCalibration(
    val maxSteerAngle: Double,
    val steerScale: Double
) {
    /**
     * Divides by 0.75, so a maxSteerAngle of 30 gives 40.
     */
    val averageWheelAngle: Double
        get() = maxSteerAngle / MAX_STEER_ANGLE_COEF

    companion object {
        const val MAX_COEF_VALUE = -0.025
        const val MIN_COEF_VALUE = -0.125
        const val MAX_STEER_ANGLE_COEF = 0.75
    }
}
