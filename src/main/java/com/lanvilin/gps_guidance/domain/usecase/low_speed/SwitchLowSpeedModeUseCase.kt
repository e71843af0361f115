/*
 * Pushes a low speed mode flag into TrackParametersFilterEmitter through emitLowSpeedModeStatus
 * and reports success once the emit returns.
 */
package com.lanvilin.gps_guidance.domain.usecase.low_speed

import com.lanvilin.domain.common.extention.success
import com.lanvilin.domain.usecase.base.UseCase
import com.lanvilin.gps_guidance.data_mediators.TrackParametersFilterEmitter

class SwitchLowSpeedModeUseCase(
    private val trackParametersFilterEmitter: TrackParametersFilterEmitter
) : UseCase<Unit, Boolean>() {
    /**
     * Both true and false are forwarded as given, and this layer does not skip repeated values.
     */
    override suspend fun run(params: Boolean) = trackParametersFilterEmitter.emitLowSpeedModeStatus(params).success()
}
