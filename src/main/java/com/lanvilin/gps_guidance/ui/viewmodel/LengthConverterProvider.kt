/*
 * Acts as a function: each call resolves a LengthConverter from the Koin scope of the given
 * callbacks, using the optional qualifier and parameter factory, so nothing is fetched until
 * invoked.
 */
package com.lanvilin.gps_guidance.ui.viewmodel

import android.content.ComponentCallbacks
import com.lanvilin.domain.converter.LengthConverter
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class LengthConverterProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : () -> LengthConverter {
    override fun invoke(): LengthConverter = callbacks.getKoinScope().get(qualifier, parameters)
}
