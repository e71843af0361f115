/*
 * Reads the IMU firmware version and uploads an update, and the version returned by the update may
 * be null.
 */
package com.selrivel.selrivel_sdk.data.repository

import com.selrivel.model.FirmwareVersion
import java.io.File

interface FirmwareImuRepository : DeviceRepository {
    suspend fun getFirmwareInfo(): Result<FirmwareVersion>
    suspend fun updateFirmware(firmware: File): Result<FirmwareVersion?>
}
