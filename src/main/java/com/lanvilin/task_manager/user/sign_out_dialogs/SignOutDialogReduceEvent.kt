/*
 * State reducer event: UpdateStep returns a copy of the previous state with only step replaced, so
 * unSyncAmount is kept.
 */
package com.lanvilin.task_manager.user.sign_out_dialogs

import com.lanvilin.ui.android_components.mvi.IReduceEvent

sealed class SignOutDialogReduceEvent: IReduceEvent<SignOutDialogState> {
    data class UpdateStep(val step: SignOutDialogSteps): SignOutDialogReduceEvent() {
        override fun reduce(previousState: SignOutDialogState) = previousState.copy(step = this.step)
    }
}
