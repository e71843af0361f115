package com.lanvilin.gps_guidance.ui.viewmodel

import android.content.ComponentCallbacks
import com.lanvilin.domain.converter.LengthConverter
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

/**
 * Deferred Koin lookup; the converter is obtained only when invoke runs.
 */
class LengthConverterProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?,
) : Function0<LengthConverter> {
    /**
     * A null qualifier falls back to the default, unqualified definition.
     */
    override fun invoke(): LengthConverter =
        callbacks.getKoinScope().get(LengthConverter::class, qualifier, parameters)
}
