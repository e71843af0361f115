/*
 * Acts as a function: each call resolves a TrackParamsRepository from the Koin scope of the given
 * callbacks, with the optional qualifier and parameters, deferring lookup until invoked.
 */
package com.lanvilin.gps_guidance.ui.viewmodel

import android.content.ComponentCallbacks
import com.lanvilin.gps_guidance.domain.repository.TrackParamsRepository
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class TrackParamsRepositoryProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : () -> TrackParamsRepository {
    override fun invoke(): TrackParamsRepository =
        callbacks.getKoinScope().get(qualifier, parameters)
}
