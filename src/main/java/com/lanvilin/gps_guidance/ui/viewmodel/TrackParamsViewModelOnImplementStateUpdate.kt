/*
 * Sends the implement's coefficient to setImplementCoefficientUseCase when the implement is
 * enabled.
 */
package com.lanvilin.gps_guidance.ui.viewmodel

import android.util.Log

import com.lanvilin.domain.entity.track.ImplementVehicleCoefficientEntity

internal suspend fun TrackParamsViewModel.onImplementStateUpdate(
    enabled: Boolean,
    currentImplementCoefficient: ImplementVehicleCoefficientEntity,
) {
    if (enabled) {
        Log.i( "ImplementVehicleCoefficient", "Send = ${currentImplementCoefficient.coefficient}")
        setImplementCoefficientUseCase(currentImplementCoefficient.coefficient.toDouble())
    } else {
        Log.d("ImplementVehicleCoefficient", "Send = ${0.0}")
        setImplementCoefficientUseCase(0.0)
    }
}
