/*
 * One-shot actions for back and continue clicks, emitted as SharedSingleAction events.
 */
package com.lanvilin.asb_connect.presentation.machinery.base

import com.lanvilin.ui.android_components.mvi.SharedSingleAction

sealed class MainVehicleSharedAction: SharedSingleAction {

    object OnGoBackClicked: MainVehicleSharedAction()

    object OnContinueClicked: MainVehicleSharedAction()
}
