package com.selrivel.selrivel_sdk.data.repository

import com.selrivel.selrivel_sdk.model.RtcmSource

/**
 * Where the device takes its RTCM corrections from.
 */
interface RtcmSourceRepository : DeviceRepository {
    suspend fun getRtcmSource(): Result<RtcmSource>
    suspend fun setRtcmSource(rtcmSource: RtcmSource): Result<RtcmSource>
}
