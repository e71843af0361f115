/*
 * Contract for getting a wheel calibration repository; the result is nullable.
 */
package com.lanvilin.domain.repository.wheel_angle

import com.selrivel.selrivel_sdk.data.repository.WheelCalibrationRepository

interface WheelCalibrationRepositoryProvider {
    suspend fun getWheelCalibrationRepository(): WheelCalibrationRepository?
}
