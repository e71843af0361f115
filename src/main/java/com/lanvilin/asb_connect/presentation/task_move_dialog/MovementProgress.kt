/*
 * Models the four stages of a task move, and gives each stage the text resource for the move
 * button.
 */
package com.lanvilin.asb_connect.presentation.task_move_dialog

import androidx.annotation.StringRes
import com.lanvilin.asb_connect.R

sealed class MovementProgress {

    /**
     * Every stage except Error labels the button with the move text.
     */
    @StringRes
    open fun getBtnMoveStringRes(): Int = R.string.asb_task_move_dialog_move

    object Idle : MovementProgress()
    object Loading : MovementProgress()
    object Success : MovementProgress()
    object Error : MovementProgress() { // the move button offers a retry
        override fun getBtnMoveStringRes(): Int = R.string.common_try_again
    }
}
