/*
 * Reducer events that turn the previous dialog state into the next one.
 */
package com.lanvilin.asb_connect.presentation.task_move_dialog

import com.lanvilin.ui.android_components.mvi.IReduceEvent

sealed class TaskMoveReduceEvent : IReduceEvent<TaskMoveState> {
    data class UpdateWithMovementProgress(
        val progressMovement: MovementProgress
    ) : TaskMoveReduceEvent() {
        /**
         * Returns a copy with the new stage, so the previous state object stays unchanged.
         */
        override fun reduce(previousState: TaskMoveState) =
            previousState.copy(progressMovement = progressMovement)
    }
}
