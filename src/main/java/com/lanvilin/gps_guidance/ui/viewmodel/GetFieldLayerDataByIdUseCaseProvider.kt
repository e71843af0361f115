/*
 * Fetches GetFieldLayerDataByIdUseCase from the component's Koin scope when called; as a Function0
 * it can be handed to any no-argument factory such as lazy.
 */
package com.lanvilin.gps_guidance.ui.viewmodel

import android.content.ComponentCallbacks
import com.lanvilin.gps_guidance.domain.usecase.GetFieldLayerDataByIdUseCase
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class GetFieldLayerDataByIdUseCaseProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?,
) : Function0<GetFieldLayerDataByIdUseCase> {
    /**
     * Koin throws its resolution error here if no matching definition is registered.
     */
    override fun invoke(): GetFieldLayerDataByIdUseCase =
        callbacks.getKoinScope().get(GetFieldLayerDataByIdUseCase::class, qualifier, parameters)
}
