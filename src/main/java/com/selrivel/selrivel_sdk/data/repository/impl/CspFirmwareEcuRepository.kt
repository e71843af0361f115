/*
 * Wraps a CSP device data source to read, upload and restore ECU firmware, turning each source
 * call into a Result. updateFirmware runs a fixed sequence: upload the file as a multipart part,
 * wait briefly, read the update status, wait for flashing to finish, then read the firmware info
 * again so the caller gets the post-update version. revertToFactoryFirmware follows the same
 * pattern without the status check. Each method catches ordinary exceptions into Result.failure
 * but rethrows CancellationException so coroutine cancellation still propagates.
 */
package com.selrivel.selrivel_sdk.data.repository.impl

import com.selrivel.selrivel_sdk.data.device.dto.csp.asExternalModel
import com.selrivel.selrivel_sdk.data.device.dto.csp.asInternalModel
import com.selrivel.selrivel_sdk.data.device.source.csp.CspFirmwareEcuDeviceDataSource
import com.selrivel.selrivel_sdk.data.repository.FirmwareEcuRepository
import com.selrivel.selrivel_sdk.model.FirmwareEcu
import com.selrivel.selrivel_sdk.model.FirmwareUpdateStatus
import java.io.File
import java.util.concurrent.CancellationException
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.delay
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody

internal class CspFirmwareEcuRepository(
    private val deviceSource: CspFirmwareEcuDeviceDataSource
): FirmwareEcuRepository {

    override suspend fun getFirmwareInfo(): Result<FirmwareEcu> {
        return try {
            val firmware = deviceSource.firmwareStatus()
            Result.success(value = firmware.asExternalModel())
        } catch (e: CancellationException) {
            // This is rethrown rather than wrapped so a cancelled coroutine stops instead of
            // returning a failure. Every method below repeats this pattern.
            throw e
        } catch (e: Exception) {
            Result.failure(exception = e)
        }
    }

    override suspend fun updateFirmware(firmware: File): Result<FirmwareEcu> {
        return try {
            // getOrThrow turns each step's failure back into an exception. The first failing step
            // ends the sequence and reaches the outer catch as one Result.failure.
            flashDevice(firmware = firmware).getOrThrow()
            delay(DELAY_AFTER_UPLOAD)
            val status = getUpdateStatus().getOrThrow()
            // Only SUCCESS continues. DEFAULT and FAILED both fail before the second firmware
            // read, so an unchanged version is never reported as an update.
            when (status) {
                FirmwareUpdateStatus.DEFAULT,
                FirmwareUpdateStatus.FAILED -> throw Exception("flashing failed")
                FirmwareUpdateStatus.SUCCESS -> delay(DELAY_AFTER_FLASHING)
            }
            val updatedFirmware = getFirmwareInfo().getOrThrow()
            Result.success(updatedFirmware)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Result.failure(exception = e)
        }
    }

    override suspend fun revertToFactoryFirmware(): Result<FirmwareEcu> {
        return try {
            flashFactory().getOrThrow()
            // Unlike updateFirmware, no status is read here. The fixed 15-second wait alone
            // separates the reset request from reading the firmware back.
            delay(DELAY_AFTER_FLASHING)
            val updatedFirmware = getFirmwareInfo().getOrThrow()
            Result.success(updatedFirmware)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Result.failure(exception = e)
        }
    }

    private suspend fun flashDevice(firmware: File): Result<Unit> {
        return try {
            // The part is named by MULTIPART_NAME and keeps the local file name. OkHttp reads the
            // file when the request body is written, not here.
            val requestFile = firmware.asRequestBody("application/*".toMediaType())
            val fileBody =
                MultipartBody.Part.createFormData(MULTIPART_NAME, firmware.name, requestFile)
            deviceSource.firmwareUpdate(fileBody)
            Result.success(value = Unit)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Result.failure(exception = e)
        }
    }

    private suspend fun flashFactory(): Result<Unit> {
        return try {
            deviceSource.revertToFactory()
            Result.success(value = Unit)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Result.failure(exception = e)
        }
    }

    private suspend fun getUpdateStatus(): Result<FirmwareUpdateStatus> {
        return try {
            val status = deviceSource.firmwareStatus()
            Result.success(value = status.asInternalModel())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Result.failure(exception = e)
        }
    }

    companion object {
        private const val MULTIPART_NAME = "firmware_csp_file"
        private val DELAY_AFTER_UPLOAD = 500.milliseconds
        private val DELAY_AFTER_FLASHING = 15.seconds
    }
}
