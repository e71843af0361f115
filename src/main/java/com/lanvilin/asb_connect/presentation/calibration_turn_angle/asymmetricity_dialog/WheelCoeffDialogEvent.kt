/*
 * Declares the dialog's view events: one to load profiles, one to save coefficient values.
 */
package com.lanvilin.asb_connect.presentation.calibration_turn_angle.asymmetricity_dialog

import com.lanvilin.ui.android_components.mvi.IViewEvent

sealed class WheelCoeffDialogEvent : IViewEvent {

    object LoadProfiles : WheelCoeffDialogEvent()

    /**
     * Deadband may be null, so a save can omit it.
     */
    data class SaveCoeffs(
        val steerScale: Double,
        val asymmetricity: Double,
        val deadband: Double?
    ) : WheelCoeffDialogEvent()
}
