/*
 * Runs the CspFirmwareEcuApi calls on an injected dispatcher, Dispatchers.IO by default. The
 * status call returns a DTO, while the update and factory-revert calls return the raw
 * ResponseBody.
 */
package com.selrivel.selrivel_sdk.data.device.source.csp

import com.selrivel.selrivel_sdk.data.device.api.csp.CspFirmwareEcuApi
import com.selrivel.selrivel_sdk.data.device.dto.csp.CspFirmwareEcuDto
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MultipartBody
import okhttp3.ResponseBody

class CspFirmwareEcuDeviceDataSource(
	private val firmwareApi : CspFirmwareEcuApi,
	private val ioDispatcher : CoroutineDispatcher = Dispatchers.IO,
) {
	suspend fun firmwareStatus() : CspFirmwareEcuDto = withContext(ioDispatcher) {
		firmwareApi.firmwareEcuStatus()
	}
	
	/**
	 * The caller builds the multipart part, and this method hands it to the API as is.
	 */
	suspend fun firmwareUpdate(file : MultipartBody.Part) : ResponseBody = withContext(ioDispatcher) {
		firmwareApi.firmwareEcuUpdate(file)
	}
	
	suspend fun revertToFactory() : ResponseBody = withContext(ioDispatcher) {
		firmwareApi.revertEcuToFactory()
	}
}
