/*
 * Keeps the current dialog step and moves it forward on NextState, starting from PathToPathDialog
 * with HitchType.OTHER until a hitch type is set.
 */
package com.lanvilin.asb_connect.presentation.machinery.implement.overlap_info_dialog

import com.lanvilin.domain.entity.vehicle.HitchType
import com.lanvilin.ui.android_components.mvi.BaseMviViewModel

class OverlapInfoDialogViewModel :
    BaseMviViewModel<OverlapInfoDialogState, OverlapInfoDialogEvent, OverlapInfoDialogSingleAction>(
        initialState = OverlapInfoDialogState.PathToPathDialog(HitchType.OTHER)
    ) {

    override fun handleEvent(event: OverlapInfoDialogEvent) {
        when (event) {
            is OverlapInfoDialogEvent.NextState -> {
                // A null next step means the sequence is over, so a Dismiss single action is sent
                // instead of a state change.
                currentState.nextStep()?.let { state ->
                    setState { state }
                } ?: sendSingleAction {
                    OverlapInfoDialogSingleAction.Dismiss
                }
            }
            is OverlapInfoDialogEvent.SetHitchType ->
                setState { OverlapInfoDialogState.PathToPathDialog(event.hitchType) }
        }
    }
}
