/*
 * Reducers that build the next dialog state from the previous one. A checkbox change sets
 * isAccepted to the given value and copies every other field.
 */
package com.lanvilin.asb_connect.presentation.safety_dialog

import com.lanvilin.ui.android_components.mvi.IReduceEvent

sealed class SafetyDialogReduceEvents : IReduceEvent<SafetyDialogState> {

    data class OnCheckBoxCheckChanged(val isChecked: Boolean) : SafetyDialogReduceEvents() {
        override fun reduce(previousState: SafetyDialogState): SafetyDialogState {
            return previousState.copy(isAccepted = isChecked)
        }
    }
}
