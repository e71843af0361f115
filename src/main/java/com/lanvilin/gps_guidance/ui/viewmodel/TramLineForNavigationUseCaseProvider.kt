/*
 * Looks up TramLineForNavigationUseCase in Koin on each call, through the component's scope.
 */
package com.lanvilin.gps_guidance.ui.viewmodel

import android.content.ComponentCallbacks
import com.lanvilin.gps_guidance.domain.usecase.tramline.TramLineForNavigationUseCase
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

/**
 * Being a Function0, an instance can be passed to any no-argument factory, and the lookup is
 * delayed until that factory runs.
 */
class TramLineForNavigationUseCaseProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?,
) : Function0<TramLineForNavigationUseCase> {
    override fun invoke(): TramLineForNavigationUseCase =
        callbacks.getKoinScope().get(TramLineForNavigationUseCase::class, qualifier, parameters)
}
