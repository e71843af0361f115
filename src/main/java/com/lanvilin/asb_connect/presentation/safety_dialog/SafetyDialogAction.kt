/*
 * Single actions the safety dialog reacts to: showing a save error, or closing after acceptance
 * succeeded.
 */
package com.lanvilin.asb_connect.presentation.safety_dialog

import com.lanvilin.ui.android_components.mvi.ISingleAction

sealed class SafetyDialogAction : ISingleAction {

    data object ShowErrorMessage : SafetyDialogAction()
    data object CloseDialogOnSendAcceptanceSuccess : SafetyDialogAction()
}
