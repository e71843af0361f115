/*
 * One-shot actions that the vehicle setup screen emits through ISingleAction: close, show an Int
 * error message, navigate, go back, or close while returning installation and vehicle ids.
 */
package com.lanvilin.asb_connect.presentation.machinery.vehicle.setup

import androidx.navigation.NavDirections
import com.lanvilin.ui.android_components.mvi.ISingleAction

sealed class MainVehicleSingleAction : ISingleAction {
    object Close : MainVehicleSingleAction()
    data class ShowError(val message: Int) : MainVehicleSingleAction()
    /**
     * The hint direction and hint pop id are nullable, so these actions can target the main
     * destination alone.
     */
    data class NavigateToScreen(val mainDirection: NavDirections, val hintDirections: NavDirections?) : MainVehicleSingleAction()
    data class OnGoBack(val popToMainId: Int, val popToHintId: Int?) : MainVehicleSingleAction()
    data class CloseFragmentAndSetResult(val installationId: Int, val vehicleId: Int) : MainVehicleSingleAction()
    object NavigateUp : MainVehicleSingleAction()
}
