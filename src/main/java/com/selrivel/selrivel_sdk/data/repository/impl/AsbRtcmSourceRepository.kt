/*
 * Reads and sets where the steering takes RTCM corrections from. The device reports the source as
 * text, and RtcmSource.valueOfString turns it back into the model on both paths.
 */
package com.selrivel.selrivel_sdk.data.repository.impl

import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbRtcmSourceDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.EcuDto
import com.selrivel.selrivel_sdk.data.device.source.asb.AsbRtcmSourceDeviceDataSource
import com.selrivel.selrivel_sdk.data.repository.RtcmSourceRepository
import com.selrivel.selrivel_sdk.model.RtcmSource

internal class AsbRtcmSourceRepository(
    private val deviceSource: AsbRtcmSourceDeviceDataSource,
) : RtcmSourceRepository {

    override suspend fun getRtcmSource(): Result<RtcmSource> = deviceResult {
        RtcmSource.valueOfString(deviceSource.getRtcmSource().rtcmSource)
    }

    override suspend fun setRtcmSource(rtcmSource: RtcmSource): Result<RtcmSource> = deviceResult {
        // The source's state value is sent, and the result comes from the reply's nesting field,
        // not from the argument.
        val dto = deviceSource.putRtcmSource(EcuDto(AsbRtcmSourceDto(rtcmSource.state))).nesting
        RtcmSource.valueOfString(dto.rtcmSource)
    }
}
