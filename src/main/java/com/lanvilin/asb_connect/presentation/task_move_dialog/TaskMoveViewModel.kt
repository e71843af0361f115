/*
 * Runs a move-tasks-to-done flow for a dialog: the move event launches a coroutine that sets
 * Loading, fetches a date, then marks tasks done for that date and reduces the state to Success or
 * Error. The remind-later event does nothing here.
 */
package com.lanvilin.asb_connect.presentation.task_move_dialog

import androidx.lifecycle.viewModelScope
import com.lanvilin.domain.usecase.task.GetDateForTaskMovementUseCase
import com.lanvilin.domain.usecase.task.SetTaskAsDoneUseCase
import com.lanvilin.ui.android_components.mvi.BaseMviReduceViewModel
import kotlinx.coroutines.launch

class TaskMoveViewModel(
    private val getDateForTaskMovementUseCase: GetDateForTaskMovementUseCase,
    private val setTaskAsDoneUseCase: SetTaskAsDoneUseCase,
) :
    BaseMviReduceViewModel<TaskMoveState, TaskMoveEvent, TaskMoveAction, TaskMoveReduceEvent>(
        TaskMoveState(MovementProgress.Idle)
    ) {

    override fun handleEvent(event: TaskMoveEvent) {
        when(event) {
            is TaskMoveEvent.MoveRecentProgressTasksInDone -> moveTasksInDone()
            is TaskMoveEvent.RemindMeLater -> {}
        }
    }

    private fun moveTasksInDone(){
        viewModelScope.launch {
            reduceState(TaskMoveReduceEvent.UpdateWithMovementProgress(MovementProgress.Loading))

            // A failed lookup becomes null, so it is handled like a missing date: Error state plus
            // a one-off error message, then the coroutine ends.
            val date = getDateForTaskMovementUseCase(Unit).getOrNull()
            if(date == null) {
                reduceState(TaskMoveReduceEvent.UpdateWithMovementProgress(MovementProgress.Error))
                sendSingleAction { TaskMoveAction.ShowErrorMsg }
                return@launch
            }

            setTaskAsDoneUseCase.invoke(date).run {
                if(isSuccess) reduceState(TaskMoveReduceEvent.UpdateWithMovementProgress(MovementProgress.Success))
                // A failed result sets the Error state only; no error message action is sent on
                // this path.
                if(exceptionOrNull() != null) reduceState(TaskMoveReduceEvent.UpdateWithMovementProgress(MovementProgress.Error))
            }
        }
    }
}
