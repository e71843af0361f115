/*
 * Provides GetVehicleWithActiveInstallationByVehicleIdUseCase by asking the Koin scope of the held
 * component, passing along the optional qualifier and parameter definition.
 */
package com.lanvilin.gps_guidance.ui.viewmodel

import android.content.ComponentCallbacks
import com.lanvilin.domain.usecase.vehicle.GetVehicleWithActiveInstallationByVehicleIdUseCase
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class GetVehicleWithActiveInstallationByVehicleIdUseCaseProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?,
) : Function0<GetVehicleWithActiveInstallationByVehicleIdUseCase> {
    /**
     * There is no caching here: each invoke repeats the scope lookup from the start.
     */
    override fun invoke(): GetVehicleWithActiveInstallationByVehicleIdUseCase =
        callbacks.getKoinScope()
            .get(GetVehicleWithActiveInstallationByVehicleIdUseCase::class, qualifier, parameters)
}
