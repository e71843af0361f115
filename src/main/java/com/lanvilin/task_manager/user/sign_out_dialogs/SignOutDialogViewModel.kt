/*
 * Drives a sign-out confirmation dialog whose state is seeded with a fixed count of unsynced
 * items. Each ChangeStep event either moves from the sync-date step to a warning, when unsynced
 * items exist, or emits a one-shot SignOut action.
 */
package com.lanvilin.task_manager.user.sign_out_dialogs

import androidx.lifecycle.viewModelScope
import com.lanvilin.ui.android_components.mvi.BaseMviReduceViewModel
import kotlinx.coroutines.launch

class SignOutDialogViewModel(
    private val unSyncAmount: Int
) : BaseMviReduceViewModel<SignOutDialogState, SignOutDialogEvent, SignOutDialogAction, SignOutDialogReduceEvent>(
        SignOutDialogState(unSyncAmount = unSyncAmount)
    ) {

    override fun handleEvent(event: SignOutDialogEvent) {
        when (event) {
            is SignOutDialogEvent.ChangeStep -> viewModelScope.launch {
                // With unSyncAmount 0, any ChangeStep signs out at once. With 3, a ChangeStep on
                // UPDATE_SYNC_DATE shows WARNING, and the next one takes the else branch and signs
                // out.
                if (unSyncAmount > 0 && currentState.step == SignOutDialogSteps.UPDATE_SYNC_DATE) {
                    reduceState(SignOutDialogReduceEvent.UpdateStep(SignOutDialogSteps.WARNING))
                } else {
                    sendSingleAction { SignOutDialogAction.SignOut }
                }
            }
        }
    }
}
