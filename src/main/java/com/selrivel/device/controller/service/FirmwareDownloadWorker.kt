/*
 * Schedules a daily background job through WorkManager and defines the CoroutineWorker it runs.
 * enqueueSelf builds the constraints and a periodic request, then registers them under one unique
 * name. After that, WorkManager constructs the worker and calls doWork on its own timing. Each
 * worker instance reads four firmware folder locations from FirmwareFolder when it is created.
 */
package com.selrivel.device.controller.service

import android.content.Context
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import com.selrivel.file_provider.FirmwareFolder
import java.util.concurrent.TimeUnit

class FirmwareDownloadWorker(context: Context, workerParameters: WorkerParameters):
    CoroutineWorker(context, workerParameters) {

    private val localPathL2 = FirmwareFolder.firmwareL2Folder
    private val localPathCsp = FirmwareFolder.firmwareCspFolder
    private val localPathAsbEsp = FirmwareFolder.firmwareAsbEsp32Folder
    private val localPathAsbImu = FirmwareFolder.firmwareAsbImuFolder

    override suspend fun doWork(): Result {
        return Result.success()
    }

    companion object {
        private const val FIRMWARE_REFERENCE_L2 = "FieldBeeL2Firmware"
        private const val FIRMWARE_REFERENCE_ASB = "SelriVelASBFirmware"

        private const val FIRMWARE_DOWNLOADER = "FIRMWARE_DOWNLOADER"
        private const val BIN_EXT = ".bin"
        fun enqueueSelf(context: Context) {
            val constraints = Constraints.Builder()
                .setRequiresBatteryNotLow(true)
                .setRequiresStorageNotLow(true)
                .setRequiredNetworkType(NetworkType.UNMETERED)
                .build()
            // Repeats every day once its constraints hold, and WorkManager picks the exact run
            // time within each period.
            val request = PeriodicWorkRequest.Builder(
                    FirmwareDownloadWorker::class.java,
                    1L,
                    TimeUnit.DAYS)
                .setConstraints(constraints)
                .build()
            // KEEP leaves an already scheduled job of this name untouched, so repeated calls
            // neither reset its timer nor apply changed constraints.
            WorkManager.getInstance(context).enqueueUniquePeriodicWork(
                FIRMWARE_DOWNLOADER,
                ExistingPeriodicWorkPolicy.KEEP,
                request)
        }

    }
}
