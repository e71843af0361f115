/*
 * Acts as a function: each call resolves a SendNavigationSectionControlUseCase from the Koin scope
 * of the given callbacks, with the optional qualifier and parameters.
 */
package com.lanvilin.gps_guidance.ui.viewmodel

import android.content.ComponentCallbacks
import com.lanvilin.gps_guidance.domain.usecase.section.SendNavigationSectionControlUseCase
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class SendNavigationSectionControlUseCaseProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : () -> SendNavigationSectionControlUseCase {
    /**
     * Lookup repeats on every call; Koin throws when no matching definition exists, and whether
     * instances repeat depends on the Koin declaration.
     */
    override fun invoke(): SendNavigationSectionControlUseCase =
        callbacks.getKoinScope().get(qualifier, parameters)
}
