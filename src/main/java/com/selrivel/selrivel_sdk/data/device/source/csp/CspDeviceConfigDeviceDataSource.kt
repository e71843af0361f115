/*
 * Moves each CspDeviceApi call onto an injected dispatcher, Dispatchers.IO by default, so callers
 * on any coroutine context can read or replace the device config, read status flags and request a
 * reboot. The methods share no state and need no call order, and withContext rethrows any API
 * failure to the caller.
 */
package com.selrivel.selrivel_sdk.data.device.source.csp

import com.selrivel.selrivel_sdk.data.device.api.csp.CspDeviceApi
import com.selrivel.selrivel_sdk.data.device.dto.csp.CspDeviceDto
import com.selrivel.selrivel_sdk.data.device.dto.csp.CspRebootDto
import com.selrivel.selrivel_sdk.data.device.dto.csp.CspStatusFlagsDto
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class CspDeviceConfigDeviceDataSource(
	private val deviceApi : CspDeviceApi,
	private val ioDispatcher : CoroutineDispatcher = Dispatchers.IO,
) {
	suspend fun getDeviceConfig() : CspDeviceDto = withContext(ioDispatcher) {
		deviceApi.getDeviceConfig()
	}
	
	/**
	 * Returns the DTO that the API call gives back, not the argument that was passed in.
	 */
	suspend fun putDeviceConfig(device: CspDeviceDto) : CspDeviceDto = withContext(ioDispatcher) {
		deviceApi.putDeviceConfig(device)
	}
	
	suspend fun getStatusFlags() : CspStatusFlagsDto = withContext(ioDispatcher) {
		deviceApi.getStatusFlags()
	}
	
	suspend fun reboot() : CspRebootDto = withContext(ioDispatcher) {
		deviceApi.reboot()
	}
}
