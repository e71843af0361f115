/*
 * Handles the safety dialog's events. A checkbox click updates the state with the new checked
 * value. The agree button calls the acceptance use case and sends a one-time action: close the
 * dialog on success, or show an error on failure.
 */
package com.lanvilin.asb_connect.presentation.safety_dialog

import android.util.Log
import androidx.lifecycle.viewModelScope
import com.lanvilin.domain.usecase.asb.safety_dialog.SendAcceptSafetyDialogGuidanceUseCase
import com.lanvilin.ui.android_components.mvi.BaseMviReduceViewModel
import kotlinx.coroutines.launch

class SafetyDialogViewModel(
    private val sendAcceptSafetyDialogUseCase: SendAcceptSafetyDialogGuidanceUseCase
): BaseMviReduceViewModel<SafetyDialogState, SafetyDialogEvent, SafetyDialogAction, SafetyDialogReduceEvents>(
    SafetyDialogState()
) {
    private companion object {
        const val TAG = "SafetyDialogViewModel"
    }

    override fun handleEvent(event: SafetyDialogEvent) {
        when (event) {
            is SafetyDialogEvent.OnClickedCheckboxAgree -> {
                // The new value comes straight from the event, so the state holds exactly what the
                // user last clicked and never flips on its own.
                viewModelScope.launch {
                    reduceState(
                        SafetyDialogReduceEvents.OnCheckBoxCheckChanged(
                            isChecked = event.isChecked
                        )
                    )
                }
            }
            is SafetyDialogEvent.OnClickedButtonAgree -> {
                viewModelScope.launch {
                    // The use case takes no input (Unit). Its outcome changes no state and reaches
                    // the UI only through single actions.
                    val result = sendAcceptSafetyDialogUseCase(Unit)
                    result.onSuccess {
                        sendSingleAction { SafetyDialogAction.CloseDialogOnSendAcceptanceSuccess }
                    }.onFailure { throwable ->
                        sendSingleAction { SafetyDialogAction.ShowErrorMessage }
                        Log.e(TAG, "An error occurred: ", throwable)
                    }
                }
            }
        }
    }
}
