/*
 * Exposes the RTCM source API as suspending calls that run on an injectable dispatcher, defaulting
 * to IO. Reads return the bare AsbRtcmSourceDto, while writes take and return it wrapped in
 * EcuDto.
 */
package com.selrivel.selrivel_sdk.data.device.source.asb

import com.selrivel.selrivel_sdk.data.device.api.asb.AsbRtcmSourceApi
import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbRtcmSourceDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.EcuDto
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AsbRtcmSourceDeviceDataSource(
    private val rtcmApi: AsbRtcmSourceApi,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
) {
    suspend fun getRtcmSource(): AsbRtcmSourceDto = withContext(ioDispatcher) {
        rtcmApi.getRtcmSource()
    }

    /**
     * The result is whatever EcuDto the API call returns, passed through with no unwrapping or
     * checks here.
     */
    suspend fun putRtcmSource(rtcmSource: EcuDto<AsbRtcmSourceDto>): EcuDto<AsbRtcmSourceDto> = withContext(ioDispatcher) {
        rtcmApi.putRtcmSource(rtcmSource)
    }
}
