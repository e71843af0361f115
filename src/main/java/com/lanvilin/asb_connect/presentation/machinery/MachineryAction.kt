/*
 * Defines the closed set of one-shot actions, typed by ISingleAction: objects for the error and
 * subscription prompts, and data classes carrying a machinery id, a vehicle or an id list.
 */
package com.lanvilin.asb_connect.presentation.machinery

import com.lanvilin.domain.entity.vehicle.VehicleDetailsEntity
import com.lanvilin.ui.android_components.mvi.ISingleAction

sealed class MachineryAction : ISingleAction {

    data class NavigateToEditMachinery(val machineryId: Int) : MachineryAction()

    data object ShowError : MachineryAction()

    data object ShowSubscriptionDialog : MachineryAction()

    data class ShowCalibrationLostDialog(
        val vehicle: VehicleDetailsEntity
    ) : MachineryAction()

    data class SendMachinerySelectionResult(
        val selectedMachinery: List<Int>
    ) : MachineryAction()

}
