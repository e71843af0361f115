/*
 * User input the safety dialog sends to its view model: checkbox toggles with their new value, and
 * accept-button clicks.
 */
package com.lanvilin.asb_connect.presentation.safety_dialog

import com.lanvilin.ui.android_components.mvi.IViewEvent

sealed class SafetyDialogEvent : IViewEvent {

    data class OnClickedCheckboxAgree(val isChecked: Boolean) : SafetyDialogEvent()
    data object OnClickedButtonAgree : SafetyDialogEvent()
}
