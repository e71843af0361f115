/*
 * User event sent when the dialog's action button is clicked.
 */
package com.lanvilin.task_manager.user.sign_out_dialogs

import com.lanvilin.ui.android_components.mvi.IViewEvent

sealed class SignOutDialogEvent: IViewEvent {
    data object ChangeStep: SignOutDialogEvent()
}
