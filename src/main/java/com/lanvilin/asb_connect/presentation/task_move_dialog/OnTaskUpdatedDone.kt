/*
 * Callback the dialog calls when its state reaches Success.
 */
package com.lanvilin.asb_connect.presentation.task_move_dialog

fun interface OnTaskUpdatedDone {
    fun onSuccess()
}
