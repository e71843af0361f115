/*
 * Runs the CspPairedIdApi read and write on an injected dispatcher, which is Dispatchers.IO unless
 * the caller passes another one.
 */
package com.selrivel.selrivel_sdk.data.device.source.csp

import com.selrivel.selrivel_sdk.data.device.api.csp.CspPairedIdApi
import com.selrivel.selrivel_sdk.data.device.dto.csp.CspPairedIdDto
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class CspPairedIdDeviceDataSource(
	private val deviceApi : CspPairedIdApi,
	private val ioDispatcher : CoroutineDispatcher = Dispatchers.IO,
) {
	suspend fun getPairedId() : CspPairedIdDto = withContext(ioDispatcher) {
		deviceApi.getPairedId()
	}
	
	/**
	 * Sends the given DTO through putPairedId and returns the DTO that the call gives back.
	 */
	suspend fun putPairedConfig(pairedId: CspPairedIdDto) : CspPairedIdDto = withContext(ioDispatcher) {
		deviceApi.putPairedId(pairedId)
	}
}
