/*
 * Dialog state: the current step, starting at UPDATE_SYNC_DATE, plus the unsynced count shown in
 * the warning.
 */
package com.lanvilin.task_manager.user.sign_out_dialogs

import com.lanvilin.ui.android_components.mvi.IViewState

data class SignOutDialogState(
    val step: SignOutDialogSteps = SignOutDialogSteps.UPDATE_SYNC_DATE,
    val unSyncAmount: Int
) : IViewState
