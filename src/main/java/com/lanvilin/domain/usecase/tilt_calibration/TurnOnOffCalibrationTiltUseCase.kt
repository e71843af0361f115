/*
 * Sends a requested TiltState to the tilt repository and returns its Result, or a failed Result
 * holding an IllegalStateException when the provider currently has no repository.
 */
package com.lanvilin.domain.usecase.tilt_calibration

import com.lanvilin.domain.common.extention.failure
import com.lanvilin.domain.repository.tilt.TiltRepositoryProvider
import com.lanvilin.domain.usecase.base.UseCase
import com.selrivel.selrivel_sdk.model.TiltState

class TurnOnOffCalibrationTiltUseCase(
    private val tiltRepositoryProvider: TiltRepositoryProvider,
) : UseCase<TiltState, TiltState>() {

    override suspend fun run(params: TiltState): Result<TiltState> {
        // Looked up on every run rather than kept in a field, so each call follows whatever the
        // provider returns at that moment.
        val tiltRepository = tiltRepositoryProvider.getTiltRepository()

        return when (tiltRepository != null) {
            true -> tiltRepository.setTiltState(params)
            false -> IllegalStateException("There is no connection to ASB").failure()
        }
    }
}
