/*
 * Sends an RTCM source setting to the repository of whichever device the provider reports as
 * active and returns that repository's result.
 */
package com.lanvilin.domain.usecase.ntrip_provider

import com.lanvilin.domain.common.extention.failure
import com.lanvilin.domain.repository.RtcmSourceRepositoryProvider
import com.lanvilin.domain.usecase.base.UseCase
import com.selrivel.selrivel_sdk.data.repository.RtcmSourceRepository
import com.selrivel.selrivel_sdk.model.RtcmSource

class SetSourceNtripModeToReceiverUseCase(
    private val rtcmSourceRepositoryProvider: RtcmSourceRepositoryProvider
) : UseCase<RtcmSource, RtcmSource>() {

    /**
     * When there is no active device repository, this returns failure wrapping a
     * NullPointerException rather than throwing one.
     */
    override suspend fun run(params: RtcmSource): Result<RtcmSource> =
        rtcmSourceRepositoryProvider.getRtcmSourceRepositoryForActiveDevice()?.setRtcmSource(params)
            ?: failure(NullPointerException("Couldn't set rtcm source to device"))
}
