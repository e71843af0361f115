/*
 * Reads and sets where an L2 receiver takes its RTCM corrections from. The setter sends the
 * source's state, and both paths turn the reported text into an RtcmSource with valueOfString.
 */
package com.selrivel.selrivel_sdk.data.repository.impl

import com.selrivel.selrivel_sdk.data.device.dto.l2.L2RtcmSourceDto
import com.selrivel.selrivel_sdk.data.device.source.l2.L2RtcmSourceDeviceDataSource
import com.selrivel.selrivel_sdk.data.repository.RtcmSourceRepository
import com.selrivel.selrivel_sdk.model.RtcmSource

internal class L2RtcmSourceRepository(
    private val deviceSource: L2RtcmSourceDeviceDataSource,
) : RtcmSourceRepository {

    override suspend fun getRtcmSource(): Result<RtcmSource> = deviceResult {
        RtcmSource.valueOfString(deviceSource.getRtcmSource().rtcmSource)
    }

    override suspend fun setRtcmSource(rtcmSource: RtcmSource): Result<RtcmSource> = deviceResult {
        RtcmSource.valueOfString(deviceSource.putRtcmSource(L2RtcmSourceDto(rtcmSource.state)).rtcmSource)
    }
}
