/*
 * Reads the RTCM source set on the active receiver, using the repository that the provider returns
 * for that device.
 */
package com.lanvilin.domain.usecase.ntrip_provider

import com.lanvilin.domain.common.extention.failure
import com.lanvilin.domain.repository.RtcmSourceRepositoryProvider
import com.lanvilin.domain.usecase.base.UseCase
import com.selrivel.selrivel_sdk.model.RtcmSource

class GetNtripSourceTypeFromReceiverUseCase(
    private val rtcmSourceRepositoryProvider: RtcmSourceRepositoryProvider
) : UseCase<RtcmSource, Unit>() {

    override suspend fun run(params: Unit): Result<RtcmSource> {
        // If no repository is returned for the active device, or getRtcmSource() yields null, the
        // elvis branch returns a failure built from a new NullPointerException.
        return rtcmSourceRepositoryProvider.getRtcmSourceRepositoryForActiveDevice()
            ?.getRtcmSource()
            ?: failure(throwable = NullPointerException())
    }

}
