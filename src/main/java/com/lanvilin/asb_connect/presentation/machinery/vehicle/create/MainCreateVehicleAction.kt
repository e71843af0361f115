/*
 * Single-shot actions for the vehicle-creation screens: forward navigation by NavDirections,
 * popping back to a destination id, closing, an error signal, and a power-steer flag.
 */
package com.lanvilin.asb_connect.presentation.machinery.vehicle.create

import androidx.annotation.IdRes
import androidx.navigation.NavDirections
import com.lanvilin.ui.android_components.mvi.ISingleAction

sealed class MainCreateVehicleAction : ISingleAction {
    data class ShowPowerSteerProfileOption(val isSteerReady: Boolean) : MainCreateVehicleAction()
    data class OnGoBack(@IdRes val popToId: Int) : MainCreateVehicleAction()
    object CloseFromFlow : MainCreateVehicleAction()

    data class MoveToPreviousScreen(@IdRes val popToId: Int) : MainCreateVehicleAction()
    data class NavigateToScreen(val direction: NavDirections) : MainCreateVehicleAction()
    object Close : MainCreateVehicleAction()
    object ShowError : MainCreateVehicleAction()
}
