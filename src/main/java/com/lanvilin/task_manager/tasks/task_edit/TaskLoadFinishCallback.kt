/*
 * Lets the task edit screen receive the loaded operation's name, which may be null.
 */
package com.lanvilin.task_manager.tasks.task_edit

interface TaskLoadFinishCallback {
    fun onTaskLoadFinish(taskOperationName: String?)
}
