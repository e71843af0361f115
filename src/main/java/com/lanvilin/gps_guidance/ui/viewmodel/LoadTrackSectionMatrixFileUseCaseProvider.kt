/*
 * Acts as a function: each call resolves a LoadTrackSectionMatrixFileUseCase from the Koin scope
 * of the given callbacks, with the optional qualifier and parameters.
 */
package com.lanvilin.gps_guidance.ui.viewmodel

import android.content.ComponentCallbacks
import com.lanvilin.gps_guidance.domain.usecase.track.LoadTrackSectionMatrixFileUseCase
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class LoadTrackSectionMatrixFileUseCaseProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : () -> LoadTrackSectionMatrixFileUseCase {
    /**
     * Lookup repeats on every call; Koin throws when no matching definition exists, and whether
     * instances repeat depends on the Koin declaration.
     */
    override fun invoke(): LoadTrackSectionMatrixFileUseCase =
        callbacks.getKoinScope().get(qualifier, parameters)
}
