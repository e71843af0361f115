/*
 * Pairs calibration quality values for the accelerometer and the gyroscope.
 */
package com.selrivel.selrivel_sdk.model

data class ImuSelrivelQuality(
    val accelerometerQuality: CalibrationQuality,
    val gyroscopeQuality: CalibrationQuality
)
