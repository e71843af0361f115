/*
 * Wraps AsbFirmwareEcuApi calls for the control unit's firmware: reading update progress,
 * uploading a firmware file, and reverting to factory firmware. Each call runs inside withContext
 * on ioDispatcher, and the API's result or exception reaches the suspend caller as is. Nothing
 * here enforces an order between uploading and polling the status.
 */
package com.selrivel.selrivel_sdk.data.device.source.asb

import com.selrivel.selrivel_sdk.data.device.api.asb.AsbFirmwareEcuApi
import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbFirmwareEcuDto
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MultipartBody
import okhttp3.ResponseBody

class AsbFirmwareEcuDeviceDataSource(
    private val firmwareApi: AsbFirmwareEcuApi,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
) {

    /** Возвращает статус обновления блока управления за выполнение(%).*/
    suspend fun firmwareStatus(): AsbFirmwareEcuDto = withContext(ioDispatcher) {
        firmwareApi.firmwareEcuStatus()
    }


    /** Обновляет прошивку блока управления.*/
    suspend fun firmwareUpdate(file: MultipartBody.Part): ResponseBody = withContext(ioDispatcher) {
        // The multipart part is passed to the API unchecked, so the caller must build its
        // contents.
        firmwareApi.firmwareEcuUpdate(file)
    }


    /** Сбрасывает прошивку блока управления до заводской.*/
    suspend fun revertToFactory(): ResponseBody = withContext(ioDispatcher) {
        firmwareApi.revertEcuToFactory()
    }

}
