/*
 * Gets firmware info, uploads an update file and reverts to the factory image, each answered with
 * FirmwareEcu inside a Result.
 */
package com.selrivel.selrivel_sdk.data.repository

import com.selrivel.selrivel_sdk.model.FirmwareEcu
import java.io.File

interface FirmwareEcuRepository : DeviceRepository {
    suspend fun getFirmwareInfo(): Result<FirmwareEcu>
    suspend fun updateFirmware(firmware: File): Result<FirmwareEcu>
    suspend fun revertToFactoryFirmware(): Result<FirmwareEcu>
}
