package com.lanvilin.gps_guidance.ui.viewmodel

import android.content.ComponentCallbacks
import com.lanvilin.gps_guidance.domain.repository.TrackParamsRepository
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

/**
 * Resolves the repository from Koin only when invoked, and again on every later call.
 */
class TrackParamsRepositoryProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?,
) : Function0<TrackParamsRepository> {
    /**
     * Koin throws if no matching definition exists; null parameters pass no arguments.
     */
    override fun invoke(): TrackParamsRepository =
        callbacks.getKoinScope().get(TrackParamsRepository::class, qualifier, parameters)
}
