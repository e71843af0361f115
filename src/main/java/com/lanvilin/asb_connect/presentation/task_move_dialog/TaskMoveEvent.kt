/*
 * User intents sent by the dialog's two buttons, move and remind me later.
 */
package com.lanvilin.asb_connect.presentation.task_move_dialog

import com.lanvilin.ui.android_components.mvi.IViewEvent

sealed class TaskMoveEvent : IViewEvent {
    object MoveRecentProgressTasksInDone : TaskMoveEvent()
    object RemindMeLater : TaskMoveEvent()
}
