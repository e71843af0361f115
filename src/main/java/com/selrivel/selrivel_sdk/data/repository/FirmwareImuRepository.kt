package com.selrivel.selrivel_sdk.data.repository

import com.selrivel.model.FirmwareVersion
import java.io.File

interface FirmwareImuRepository : DeviceRepository {
    /**
     * Null when the IMU reports no version.
     */
    suspend fun getFirmwareInfo(): Result<FirmwareVersion?>
    suspend fun updateFirmware(firmware: File): Result<FirmwareVersion?>
}
