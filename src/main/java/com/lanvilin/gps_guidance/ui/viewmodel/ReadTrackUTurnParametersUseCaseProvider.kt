/*
 * Gives out ReadTrackUTurnParametersUseCase on request by querying Koin through the stored
 * component.
 */
package com.lanvilin.gps_guidance.ui.viewmodel

import android.content.ComponentCallbacks
import com.lanvilin.domain.usecase.track.ReadTrackUTurnParametersUseCase
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

/**
 * Qualifier and parameters may both be null, and in that case the default definition is used with
 * no injected values.
 */
class ReadTrackUTurnParametersUseCaseProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?,
) : Function0<ReadTrackUTurnParametersUseCase> {
    override fun invoke(): ReadTrackUTurnParametersUseCase =
        callbacks.getKoinScope().get(ReadTrackUTurnParametersUseCase::class, qualifier, parameters)
}
