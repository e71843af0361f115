/*
 * Holds wheel calibration values that WheelCalibrationEntityMapper converts to and from the SDK
 * type.
 */
package com.lanvilin.domain.entity.wheel

data class WheelCalibrationEntity(
    val averageWheelAngle: Double,
    val maxSteerAngle: Double,
    val angleCalibrationCoefficient: Double,
)
