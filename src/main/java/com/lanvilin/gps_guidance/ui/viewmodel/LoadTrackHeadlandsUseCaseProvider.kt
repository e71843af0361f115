/*
 * Resolves LoadTrackHeadlandsUseCase from the Koin scope of the held component each time it is
 * called.
 */
package com.lanvilin.gps_guidance.ui.viewmodel

import android.content.ComponentCallbacks
import com.lanvilin.domain.usecase.headland.LoadTrackHeadlandsUseCase
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class LoadTrackHeadlandsUseCaseProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?,
) : Function0<LoadTrackHeadlandsUseCase> {
    /**
     * If no definition matches the type and qualifier, Koin fails the call instead of returning
     * null.
     */
    override fun invoke(): LoadTrackHeadlandsUseCase =
        callbacks.getKoinScope().get(LoadTrackHeadlandsUseCase::class, qualifier, parameters)
}
