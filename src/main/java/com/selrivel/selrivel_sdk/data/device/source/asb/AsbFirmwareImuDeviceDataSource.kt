/*
 * Runs the steering's IMU firmware status read and update upload on ioDispatcher, returning the
 * API's replies as they come.
 */
package com.selrivel.selrivel_sdk.data.device.source.asb

import com.selrivel.selrivel_sdk.data.device.api.asb.AsbFirmwareImuApi
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MultipartBody

/**
 * The IMU firmware of the steering: its version and an update upload.
 */
class AsbFirmwareImuDeviceDataSource(
    private val firmwareApi: AsbFirmwareImuApi,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
) {
    suspend fun firmwareStatus() = withContext(ioDispatcher) { firmwareApi.firmwareImuStatus() }

    /**
     * The caller builds the multipart part that holds the firmware file, and this method passes it
     * through untouched.
     */
    suspend fun firmwareUpdate(file: MultipartBody.Part) =
        withContext(ioDispatcher) { firmwareApi.firmwareImuUpdate(file) }
}
