/*
 * Wraps the device data source so that firmware queries, uploads and factory reverts return Result
 * values instead of throwing, while coroutine cancellation still propagates. An update uploads the
 * file as a multipart part, pauses, and reads the device's update status; only on SUCCESS does it
 * wait longer and then re-read the firmware info. A revert flashes the factory firmware, waits,
 * and re-reads the firmware info the same way. Any failing step ends in the outer catch, which
 * returns Result.failure.
 */
package com.selrivel.selrivel_sdk.data.repository.impl

import com.selrivel.selrivel_sdk.data.device.dto.asb.asExternalModel
import com.selrivel.selrivel_sdk.data.device.dto.asb.asInternalModel
import com.selrivel.selrivel_sdk.data.device.source.asb.AsbFirmwareEcuDeviceDataSource
import com.selrivel.selrivel_sdk.data.repository.FirmwareEcuRepository
import com.selrivel.selrivel_sdk.model.FirmwareEcu
import com.selrivel.selrivel_sdk.model.FirmwareUpdateStatus
import java.io.File
import java.net.ProtocolException
import java.util.concurrent.CancellationException
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.delay
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody

class AsbFirmwareEcuRepository(
    private val deviceSource: AsbFirmwareEcuDeviceDataSource,
) : FirmwareEcuRepository {
    override suspend fun getFirmwareInfo(): Result<FirmwareEcu> =
        try {
            Result.success(deviceSource.firmwareStatus().asExternalModel())
        } catch (ex: CancellationException) {
            throw ex
        } catch (ex: Exception) {
            Result.failure(ex)
        }

    override suspend fun updateFirmware(firmware: File): Result<FirmwareEcu> =
        try {
            // A ProtocolException from the upload is not treated as a failure
            flashDevice(firmware).apply {
                // Any other upload exception is rethrown into the outer catch; a ProtocolException
                // falls through, so the status read below decides the outcome.
                if (isFailure && (exceptionOrNull() !is ProtocolException)) {
                    exceptionOrNull()?.let { throw it }
                }
            }

            delay(DELAY_AFTER_UPLOAD)
            val updateStatus = getUpdateStatus().getOrThrow()

            // Only SUCCESS lets the update continue; DEFAULT and FAILED both end in
            // Result.failure.
            when (updateStatus) {
                FirmwareUpdateStatus.DEFAULT -> throw Exception("flashing failed")
                FirmwareUpdateStatus.FAILED -> throw Exception("flashing failed")
                FirmwareUpdateStatus.SUCCESS -> delay(DELAY_AFTER_FLASHING)
            }

            // getOrThrow lets a failed info read reach the catch and come back as Result.failure.
            Result.success(getFirmwareInfo().getOrThrow())
        } catch (ex: CancellationException) {
            throw ex
        } catch (ex: Exception) {
            Result.failure(ex)
        }

    override suspend fun revertToFactoryFirmware(): Result<FirmwareEcu> =
        try {
            flashFactory().getOrThrow()
            delay(DELAY_AFTER_FLASHING)
            Result.success(getFirmwareInfo().getOrThrow())
        } catch (ex: CancellationException) {
            throw ex
        } catch (ex: Exception) {
            Result.failure(ex)
        }

    private suspend fun flashDevice(firmware: File): Result<Unit> =
        try {
            // The file is sent as the request body with a wildcard application media type, under
            // the MULTIPART_NAME field and the file's own name.
            val body = firmware.asRequestBody("application/*".toMediaType())
            val multipart = MultipartBody.Part.createFormData(MULTIPART_NAME, firmware.name, body)
            deviceSource.firmwareUpdate(multipart)
            Result.success(Unit)
        } catch (ex: CancellationException) {
            throw ex
        } catch (ex: Exception) {
            Result.failure(ex)
        }

    private suspend fun flashFactory(): Result<Unit> =
        try {
            deviceSource.revertToFactory()
            Result.success(Unit)
        } catch (ex: CancellationException) {
            throw ex
        } catch (ex: Exception) {
            Result.failure(ex)
        }

    private suspend fun getUpdateStatus(): Result<FirmwareUpdateStatus> =
        try {
            // Reads the same status call as getFirmwareInfo but maps it to the update status used
            // by updateFirmware.
            Result.success(deviceSource.firmwareStatus().asInternalModel())
        } catch (ex: CancellationException) {
            throw ex
        } catch (ex: Exception) {
            Result.failure(ex)
        }

    companion object {
        private const val MULTIPART_NAME = "firmware_asb_ecu_file"
        /**
         * Short pause between the upload and the first status read.
         */
        private val DELAY_AFTER_UPLOAD = 500.milliseconds
        /**
         * Wait after a successful flash or revert before the firmware info is read again.
         */
        private val DELAY_AFTER_FLASHING = 15.seconds
    }
}
