/*
 * Supplies CheckMultiHeadlandAvailableUseCase on demand by looking it up in the Koin scope tied to
 * the given component, with the stored qualifier and parameters.
 */
package com.lanvilin.gps_guidance.ui.viewmodel

import android.content.ComponentCallbacks
import com.lanvilin.domain.usecase.multi_headland.CheckMultiHeadlandAvailableUseCase
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class CheckMultiHeadlandAvailableUseCaseProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?,
) : Function0<CheckMultiHeadlandAvailableUseCase> {
    /**
     * The lookup runs on every call; nothing is cached in this class.
     */
    override fun invoke(): CheckMultiHeadlandAvailableUseCase =
        callbacks.getKoinScope().get(
            CheckMultiHeadlandAvailableUseCase::class, qualifier, parameters
        )
}
