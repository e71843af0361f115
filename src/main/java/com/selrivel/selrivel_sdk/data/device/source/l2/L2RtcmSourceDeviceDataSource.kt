/*
 * Reads and writes the RTCM source setting by switching to the injected dispatcher, Dispatchers.IO
 * by default, and handing each call to the RTCM API, so that work runs off the caller's
 * dispatcher.
 */
package com.selrivel.selrivel_sdk.data.device.source.l2

import com.selrivel.selrivel_sdk.data.device.api.l2.L2RtcmSourceApi
import com.selrivel.selrivel_sdk.data.device.dto.l2.L2RtcmSourceDto
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class L2RtcmSourceDeviceDataSource(
    private val rtcmApi: L2RtcmSourceApi,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
) {
    suspend fun getRtcmSource(): L2RtcmSourceDto = withContext(ioDispatcher) {
        rtcmApi.getRtcmSource()
    }

    /**
     * The result type is inferred from the API's putRtcmSource, so it follows any change to that
     * method's return type.
     */
    suspend fun putRtcmSource(rtcmSource: L2RtcmSourceDto) = withContext(ioDispatcher) {
        rtcmApi.putRtcmSource(rtcmSource)
    }
}
