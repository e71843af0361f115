/*
 * Resolves GetDeviceVehicleProfileElementsUseCase from Koin each time it is invoked, going through
 * the scope of the ComponentCallbacks it was built with.
 */
package com.lanvilin.gps_guidance.ui.viewmodel

import android.content.ComponentCallbacks
import com.lanvilin.domain.usecase.asb.connection.GetDeviceVehicleProfileElementsUseCase
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

/**
 * A null qualifier selects the unqualified definition, and null parameters pass nothing to the
 * definition.
 */
class GetDeviceVehicleProfileElementsUseCaseProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?,
) : Function0<GetDeviceVehicleProfileElementsUseCase> {
    override fun invoke(): GetDeviceVehicleProfileElementsUseCase =
        callbacks.getKoinScope()
            .get(GetDeviceVehicleProfileElementsUseCase::class, qualifier, parameters)
}
