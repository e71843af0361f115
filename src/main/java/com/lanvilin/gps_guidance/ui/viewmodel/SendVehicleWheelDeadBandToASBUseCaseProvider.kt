/*
 * Resolves SendVehicleWheelDeadBandToASBUseCase from the component's Koin scope at every
 * invocation, using the stored qualifier and parameters.
 */
package com.lanvilin.gps_guidance.ui.viewmodel

import android.content.ComponentCallbacks
import com.lanvilin.domain.usecase.precise_calibration.SendVehicleWheelDeadBandToASBUseCase
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class SendVehicleWheelDeadBandToASBUseCaseProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?,
) : Function0<SendVehicleWheelDeadBandToASBUseCase> {
    /**
     * The result comes straight from Koin, so its lifetime follows the definition's scope rather
     * than this provider.
     */
    override fun invoke(): SendVehicleWheelDeadBandToASBUseCase =
        callbacks.getKoinScope()
            .get(SendVehicleWheelDeadBandToASBUseCase::class, qualifier, parameters)
}
