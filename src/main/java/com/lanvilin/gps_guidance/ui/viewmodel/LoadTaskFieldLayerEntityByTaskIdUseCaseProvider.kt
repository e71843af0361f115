/*
 * Fetches LoadTaskFieldLayerEntityByTaskIdUseCase from Koin on demand through the component's
 * scope.
 */
package com.lanvilin.gps_guidance.ui.viewmodel

import android.content.ComponentCallbacks
import com.lanvilin.gps_guidance.domain.usecase.LoadTaskFieldLayerEntityByTaskIdUseCase
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

/**
 * The three constructor values are stored as given and reused unchanged for every lookup.
 */
class LoadTaskFieldLayerEntityByTaskIdUseCaseProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?,
) : Function0<LoadTaskFieldLayerEntityByTaskIdUseCase> {
    override fun invoke(): LoadTaskFieldLayerEntityByTaskIdUseCase =
        callbacks.getKoinScope()
            .get(LoadTaskFieldLayerEntityByTaskIdUseCase::class, qualifier, parameters)
}
