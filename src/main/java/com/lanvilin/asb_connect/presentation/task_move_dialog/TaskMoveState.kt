/*
 * Dialog state, which holds only the current move stage that render reads.
 */
package com.lanvilin.asb_connect.presentation.task_move_dialog

import com.lanvilin.ui.android_components.mvi.IViewState

data class TaskMoveState(
    val progressMovement: MovementProgress
) : IViewState
