/*
 * Converts wheel calibration to and from the SDK; averageWheelAngle is not sent outward, and
 * steerScale fills angleCalibrationCoefficient inbound.
 */
package com.lanvilin.domain.mapper

import com.lanvilin.domain.entity.wheel.WheelCalibrationEntity
import com.selrivel.selrivel_sdk.model.WheelCalibration

fun WheelCalibrationEntity.toWheelCalibration() = WheelCalibration(maxSteerAngle, angleCalibrationCoefficient)

fun WheelCalibration.toWheelCalibrationEntity() =
    WheelCalibrationEntity(averageWheelAngle, maxSteerAngle, steerScale)
