/*
 * Supplies TurnOnOffCalibrationTiltUseCase from Koin via the given component whenever invoked.
 */
package com.lanvilin.gps_guidance.ui.viewmodel

import android.content.ComponentCallbacks
import com.lanvilin.domain.usecase.tilt_calibration.TurnOnOffCalibrationTiltUseCase
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

/**
 * The fields are fixed at construction, so every call asks Koin for the same type with the same
 * qualifier and parameters.
 */
class TurnOnOffCalibrationTiltUseCaseProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?,
) : Function0<TurnOnOffCalibrationTiltUseCase> {
    override fun invoke(): TurnOnOffCalibrationTiltUseCase =
        callbacks.getKoinScope().get(TurnOnOffCalibrationTiltUseCase::class, qualifier, parameters)
}
