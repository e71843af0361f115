/*
 * Runs the receiver's firmware status, update and factory-revert calls on ioDispatcher. Update and
 * revert hand back the raw ResponseBody from the API.
 */
package com.selrivel.selrivel_sdk.data.device.source.l2

import com.selrivel.selrivel_sdk.data.device.api.l2.L2FirmwareEcuApi
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MultipartBody

/**
 * The receiver's firmware: status, update upload and return to the factory image.
 */
class L2FirmwareEcuDeviceDataSource(
    private val firmwareApi: L2FirmwareEcuApi,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
) {
    suspend fun firmwareStatus() = withContext(ioDispatcher) { firmwareApi.firmwareEcuStatus() }

    /**
     * The caller builds the multipart part that carries the firmware file.
     */
    suspend fun firmwareUpdate(file: MultipartBody.Part) =
        withContext(ioDispatcher) { firmwareApi.firmwareEcuUpdate(file) }

    suspend fun revertToFactory() = withContext(ioDispatcher) { firmwareApi.revertEcuToFactory() }
}
