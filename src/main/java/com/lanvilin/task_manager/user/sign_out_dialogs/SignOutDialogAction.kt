/*
 * One-off action that makes the dialog request sign-out and close.
 */
package com.lanvilin.task_manager.user.sign_out_dialogs

import com.lanvilin.ui.android_components.mvi.ISingleAction

sealed class SignOutDialogAction : ISingleAction {
    data object SignOut : SignOutDialogAction()
}
