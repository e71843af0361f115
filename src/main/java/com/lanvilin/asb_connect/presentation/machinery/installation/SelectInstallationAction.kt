/*
 * Lists every action the installation selection flow can emit; because the class is sealed, a when
 * over SelectInstallationAction can cover all cases without an else branch.
 */
package com.lanvilin.asb_connect.presentation.machinery.installation

import com.lanvilin.domain.entity.vehicle.ASBInstallationEntity
import com.lanvilin.ui.android_components.mvi.ISingleAction

sealed class SelectInstallationAction: ISingleAction {

    /**
     * Carries the vehicle id the new profile is created for.
     */
    data class ShowCreateProfileScreen(val selectedVehicleId: Int) : SelectInstallationAction()

    data object ShowCreateVehicleScreen : SelectInstallationAction()

    data object Close : SelectInstallationAction()

    data class ScrollToSelectedVehicle(val vehiclePosition: Int) : SelectInstallationAction()

    data class ScrollToSelectedProfile(val profilePosition: Int) : SelectInstallationAction()

    data class ProceedInstallation(val profile: ASBInstallationEntity) : SelectInstallationAction()

    data object Finish : SelectInstallationAction()

    data class ShowValidationErrorDialog(val asbInstallationEntity: ASBInstallationEntity) : SelectInstallationAction()

    /**
     * Either id may be null, so the result can carry a vehicle without a profile, or no selection
     * at all.
     */
    data class FinishWithResult(
        val selectedVehicleId: Int?,
        val selectedProfileId: Int?,
    ) : SelectInstallationAction()

    /**
     * Wraps the failure itself rather than a message.
     */
    data class ShowError(val throwable: Throwable) : SelectInstallationAction()
}
