/*
 * Callback the task list fragment uses to ask its host to reload tasks, optionally with item
 * identifiers to highlight.
 */
package com.lanvilin.task_manager.tasks.task_list.view

interface OnTaskFragmentUpdate {
    fun onTasksUpdate()
    fun onTaskUpdateWithBlinkingItems(blinkingItems: List<String>)
}
