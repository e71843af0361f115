/*
 * Single actions for the dialog; the only one shows an error toast.
 */
package com.lanvilin.asb_connect.presentation.task_move_dialog

import com.lanvilin.ui.android_components.mvi.ISingleAction

sealed class TaskMoveAction : ISingleAction {
    object ShowErrorMsg : TaskMoveAction()
}
