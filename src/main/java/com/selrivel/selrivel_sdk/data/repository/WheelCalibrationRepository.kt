/*
 * Declares wheel calibration calls: reading and writing the whole WheelCalibration, the steer max
 * angle and wheel deadband as Doubles, and calls that fix the left and right sides and then finish
 * with a wheel angle.
 */
package com.selrivel.selrivel_sdk.data.repository

import com.selrivel.selrivel_sdk.model.WheelCalibration

interface WheelCalibrationRepository: DeviceRepository {

    suspend fun getCalibration(): Result<WheelCalibration>

    suspend fun setCalibration(calibration: WheelCalibration): Result<WheelCalibration>

    suspend fun getSteerMaxAngle(): Result<Double>

    suspend fun setSteerMaxAngle(steerMaxAngle: Double): Result<Double>

    suspend fun getWheelDeadband(): Result<Double>

    suspend fun setWheelDeadband(deadband: Double): Result<Double>

    /**
     * Each side-fix call returns a Double. finishCalibration takes a wheelAngle and returns a full
     * WheelCalibration.
     */
    suspend fun fixLeftSide(): Result<Double>
    suspend fun fixRightSide(): Result<Double>
    suspend fun finishCalibration(wheelAngle: Double): Result<WheelCalibration>
}
