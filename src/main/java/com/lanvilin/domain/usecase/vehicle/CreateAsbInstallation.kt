/*
 * Names the vehicle an ASB installation is created for: Active holds only a placement and a
 * steer-ready flag, while Another also gives the vehicleId.
 */
package com.lanvilin.domain.usecase.vehicle

import com.lanvilin.domain.entity.vehicle.ControllerPlacement

sealed class CreateAsbInstallation {

    data class Active(
        val placement: ControllerPlacement,
        val isSteerReadyProfile: Boolean,
    ) : CreateAsbInstallation()

    data class Another(
        val vehicleId: Int,
        val placement: ControllerPlacement,
        val isSteerReadyProfile: Boolean,
    ) : CreateAsbInstallation()
}
