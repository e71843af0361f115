/*
 * Reads and updates the IMU firmware through AsbFirmwareImuDeviceDataSource, wrapping each call in
 * fetchSafe to produce a Result. An update uploads the file as a multipart part, waits a fixed
 * time, then reads the firmware status, so the returned version is read after flashing.
 */
package com.selrivel.selrivel_sdk.data.repository.impl

import com.selrivel.selrivel_sdk.data.device.dto.asb.asExternalModel
import com.selrivel.selrivel_sdk.data.device.source.asb.AsbFirmwareImuDeviceDataSource
import com.selrivel.selrivel_sdk.data.repository.FirmwareImuRepository
import com.selrivel.model.FirmwareVersion
import java.io.File
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.delay
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody

class AsbFirmwareImuRepository(
    private val deviceSource: AsbFirmwareImuDeviceDataSource,
) : FirmwareImuRepository {

    override suspend fun getFirmwareInfo(): Result<FirmwareVersion> {
        return fetchSafe {
            return@fetchSafe deviceSource.firmwareStatus().asExternalModel()
        }
    }

    override suspend fun updateFirmware(firmware: File): Result<FirmwareVersion?> {
        return fetchSafe {
            // getOrThrow rethrows a flashing failure inside the block, so the wait and the status
            // read are skipped.
            flashDevice(firmware = firmware).getOrThrow()

            // Suspends for DELAY_AFTER_FLASHING (15 seconds) without blocking a thread before the
            // version is read.
            delay(DELAY_AFTER_FLASHING)

            return@fetchSafe getFirmwareInfo().getOrThrow()
        }
    }

    private suspend fun flashDevice(firmware: File): Result<Unit> {
        return fetchSafe {
            val filePart = firmware.asRequestBody("application/*".toMediaType())
            val multipart = MultipartBody.Part.createFormData(MULTIPART_NAME, firmware.name, filePart)
            deviceSource.firmwareUpdate(multipart)
            return@fetchSafe
        }
    }

    companion object {
        private const val MULTIPART_NAME = "firmware_asb_imu_file"

        private val DELAY_AFTER_FLASHING = 15.seconds
    }
}
