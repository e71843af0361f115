/*
 * Reads the ECU firmware state and drives firmware updates and factory reverts through the device
 * data sources, returning each outcome as a Result. updateFirmware chains its steps in a fixed
 * order: it reads the current info, reboots and waits when the device reports one specific
 * version, uploads the file, waits, checks the update status, waits again and then rereads the
 * info. Each method rethrows CancellationException so that coroutine cancellation still
 * propagates, and wraps any other exception as a failure. Inside the public methods, getOrThrow
 * turns a failure from an inner step back into an exception, which the outer catch then returns as
 * a failure.
 */
package com.selrivel.selrivel_sdk.data.repository.impl

import com.selrivel.FirmwareCodes
import com.selrivel.selrivel_sdk.data.device.dto.l2.asExternalModel
import com.selrivel.selrivel_sdk.data.device.dto.l2.asInternalModel
import com.selrivel.selrivel_sdk.data.device.source.l2.L2DeviceConfigDeviceDataSource
import com.selrivel.selrivel_sdk.data.device.source.l2.L2FirmwareEcuDeviceDataSource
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

class L2FirmwareEcuRepository(
    private val deviceSource: L2FirmwareEcuDeviceDataSource,
    private val configSource: L2DeviceConfigDeviceDataSource,
) : FirmwareEcuRepository {

    /**
     * The status the device reports is mapped to the external FirmwareEcu model; a transport or
     * mapping error becomes a failure.
     */
    override suspend fun getFirmwareInfo(): Result<FirmwareEcu> {
        return try {
            val firmwareStatus = deviceSource.firmwareStatus()
            Result.success(firmwareStatus.asExternalModel())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    override suspend fun updateFirmware(firmware: File): Result<FirmwareEcu> {
        return try {
            // If the current version cannot be read, the update stops here, before any reboot or
            // upload.
            val firmwareInfo: FirmwareEcu = getFirmwareInfo().getOrThrow()
            // Reboot only needed if device is on build version 1.3.70
            if (firmwareInfo.version == FirmwareCodes.L2.V_1_3_70) {
                configSource.reboot()
                // Waits a fixed 7000 ms after the reboot before the upload starts.
                delay(DELAY_WORKAROUND)
            }

            // A failed upload ends here; after a successful one the update status below decides
            flashDevice(firmware).getOrThrow()

            // Waits 500 ms after the upload before the status is read.
            delay(DELAY_AFTER_UPLOAD)

            val updateStatus = getUpdateStatus().getOrThrow()
            // The status is read only once, with no polling; only SUCCESS goes on, and DEFAULT and
            // FAILED both end as the same failure.
            when (updateStatus) {
                FirmwareUpdateStatus.DEFAULT -> throw Exception("flashing failed")
                FirmwareUpdateStatus.FAILED -> throw Exception("flashing failed")
                FirmwareUpdateStatus.SUCCESS -> delay(DELAY_AFTER_FLASHING)
            }

            // After the 15 s wait, the returned info is what the device now reports, so it may
            // differ from the version in the uploaded file.
            val updatedFirmware = getFirmwareInfo().getOrThrow()
            Result.success(updatedFirmware)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    override suspend fun revertToFactoryFirmware(): Result<FirmwareEcu> {
        return try {
            // Unlike an update, a revert does not check the update status; the request succeeding,
            // plus a 15 s wait, is taken as enough before the info is reread.
            flashFactory().getOrThrow()

            delay(DELAY_AFTER_FLASHING)

            val updatedFirmware = getFirmwareInfo().getOrThrow()
            Result.success(updatedFirmware)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    private suspend fun flashDevice(firmware: File): Result<Unit> {
        return try {
            // The whole file is sent with a wildcard application media type, under the
            // MULTIPART_NAME form field, using the local file name.
            val body = firmware.asRequestBody("application/*".toMediaType())
            val multipartBody = MultipartBody.Part.createFormData(
                MULTIPART_NAME,
                firmware.name,
                body
            )
            deviceSource.firmwareUpdate(multipartBody)
            Result.success(Unit)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    private suspend fun flashFactory(): Result<Unit> {
        return try {
            deviceSource.revertToFactory()
            Result.success(Unit)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * Reads the same device status as getFirmwareInfo but maps it to a FirmwareUpdateStatus.
     */
    private suspend fun getUpdateStatus(): Result<FirmwareUpdateStatus> {
        return try {
            val firmwareStatus = deviceSource.firmwareStatus()
            Result.success(firmwareStatus.asInternalModel())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * Fixed wait times used between device steps, together with the form field name that the
     * upload uses.
     */
    companion object {
        private const val MULTIPART_NAME = "firmware_l2_ecu_file"
        private val DELAY_AFTER_UPLOAD = 500.milliseconds
        private val DELAY_WORKAROUND = 7000.milliseconds
        private val DELAY_AFTER_FLASHING = 15.seconds
    }

}
