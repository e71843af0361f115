/*
 * Acts as a function: each call resolves an UpdateSectionStateUseCase from the Koin scope of the
 * given callbacks, with the optional qualifier and parameters, deferring lookup until invoked.
 */
package com.lanvilin.gps_guidance.ui.viewmodel

import android.content.ComponentCallbacks
import com.lanvilin.domain.usecase.asb.UpdateSectionStateUseCase
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class UpdateSectionStateUseCaseProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : () -> UpdateSectionStateUseCase {
    override fun invoke(): UpdateSectionStateUseCase =
        callbacks.getKoinScope().get(qualifier, parameters)
}
