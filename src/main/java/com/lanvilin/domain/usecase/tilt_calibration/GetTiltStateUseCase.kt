/*
 * Reads the current tilt state from the tilt repository whenever the provider can supply one.
 */
package com.lanvilin.domain.usecase.tilt_calibration

import com.lanvilin.domain.common.extention.failure
import com.lanvilin.domain.repository.tilt.TiltRepositoryProvider
import com.lanvilin.domain.usecase.base.UseCase
import com.selrivel.selrivel_sdk.model.TiltState

class GetTiltStateUseCase(
    private val tiltRepositoryProvider: TiltRepositoryProvider
) : UseCase<TiltState, Unit>() {
    override suspend fun run(params: Unit): Result<TiltState> {
        // A null repository from the provider is treated as no connection, so a Result built from
        // an IllegalStateException is returned and getTiltState is never called.
        return tiltRepositoryProvider.getTiltRepository()?.getTiltState() ?: failure(
            IllegalStateException("There is no connection to ASB")
        )
    }
}
