package com.selrivel.selrivel_sdk.data.repository

import com.selrivel.selrivel_sdk.model.HeadingCalibration
import com.selrivel.selrivel_sdk.model.HeadingCalibrationCommand

interface HeadingCalibrationRepository : DeviceRepository {
    suspend fun getHeadingCalibrationState(): Result<HeadingCalibration>

    /**
     * Sends the calibration step and returns the one the device took.
     */
    suspend fun setHeadingCalibration(command: HeadingCalibrationCommand): Result<HeadingCalibrationCommand>
}
