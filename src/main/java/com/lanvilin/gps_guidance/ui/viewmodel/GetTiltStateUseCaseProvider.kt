/*
 * Looks up GetTiltStateUseCase in Koin through the given component whenever invoked.
 */
package com.lanvilin.gps_guidance.ui.viewmodel

import android.content.ComponentCallbacks
import com.lanvilin.domain.usecase.tilt_calibration.GetTiltStateUseCase
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class GetTiltStateUseCaseProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?,
) : Function0<GetTiltStateUseCase> {
    /**
     * Whether repeated calls share one instance depends on how the use case is declared in Koin,
     * not on this class.
     */
    override fun invoke(): GetTiltStateUseCase =
        callbacks.getKoinScope().get(GetTiltStateUseCase::class, qualifier, parameters)
}
